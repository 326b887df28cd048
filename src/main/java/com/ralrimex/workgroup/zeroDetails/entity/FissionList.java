/*
 * Holds one row of string counters (level, reder, readNum, shareNum, fissionNum) plus a Consumer
 * value. Getters let callers show the counters without null checks, while getConsumer and toString
 * hand back the stored values unchanged.
 */
package com.ralrimex.workgroup.zeroDetails.entity;

public class FissionList {

    /**
     * The counters are strings, so nothing checks that they are numeric; a setter may store any
     * text, and a getter returns it as stored.
     */
    private String level;
    private String reder;
    private String readNum;
    private String shareNum;
    private String fissionNum;
    private String Consumer;


    public String getLevel() {
        // An empty string or a null field becomes "0", and the
        // same goes for the four getters below.
        return level == null || level.isEmpty()?"0":level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getReder() {
        return reder == null || reder.isEmpty()?"0":reder;
    }

    public void setReder(String reder) {
        this.reder = reder;
    }

    public String getReadNum() {
        return readNum == null || readNum.isEmpty()?"0":readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getShareNum() {
        return shareNum == null || shareNum.isEmpty()?"0":shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getFissionNum() {
        return fissionNum == null || fissionNum.isEmpty()?"0":fissionNum;
    }

    public void setFissionNum(String fissionNum) {
        this.fissionNum = fissionNum;
    }

    /**
     * This getter has no "0" fallback, so a null or empty Consumer comes back as is.
     */
    public String getConsumer() {
        return Consumer;
    }

    public void setConsumer(String consumer) {
        Consumer = consumer;
    }

    @Override
    public String toString() {
        // Reads the fields rather than the getters, so an unset counter prints as null, not "0".
        return "FissionList{" +
                "level='" + level + '\'' +
                ", reder='" + reder + '\'' +
                ", readNum='" + readNum + '\'' +
                ", shareNum='" + shareNum + '\'' +
                ", fissionNum='" + fissionNum + '\'' +
                ", Consumer='" + Consumer + '\'' +
                '}';
    }
}
