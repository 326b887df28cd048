/*
 * Message object carrying an integer event id, an optional string type and an untyped payload. The
 * static constants are the ids that the code posting and the code receiving the message compare.
 * The bean only stores the values and does not check that an id is one of the constants.
 */
package com.ralrimex.inoutstock.beans;

public class EventBusBean {
    public static final int REFEASH_GOODS_LIST = 1000;
    public static final int GOODS_SET_LIST = 1002;
    public static final int CARD_SET_LIST = 1003;
    public static final int GOODS_SET_LIST_CONTRARY = 1004;
    public static final int CARD_SET_LIST_CONTRARY = 1005;
    public static final int REFEASH_CARD_LIST = 1006;
    public static final int REFREASH_BESOPKE_LIST = 1007;
    public static final int REFREASH_VIP_CARD_LIST = 1008;
    public static final int REFREASH_INTRODUCT_CONTENT = 1009;
    public static final int REFREASH_DETAIL_FRAGMENT = 1010;
    public static final int REFREASH_CARD_TYPE = 1011;
    public static final int REFREASH_REDBAG_GOODS_DETAIL = 1012;
    public static final int REFEASH_COMMODITY_LIST = 1013;
    /**
     * The numbers are not in order: 1001 comes after 1013, and the smaller ids 105 to 109, 147 and
     * 180 form separate ranges. A new constant must not reuse an existing value, or receivers
     * would treat two events as one.
     */
    public static final int COMMISSION_SET_LIST = 1001;

    public static final int REFEASH_FACE_FUNCTION = 106;
    public static final int REFEASH_DISEASE_FUNCTION = 107;
    public static final int REFEASH_MERIDIANS_FUNCTION = 108;
    public static final int REFRESH_EXCHANGE_GOODS_LIST = 109;
    
    public static final int REFEASH_ROOM_MESSAGE = 105;

    public static final int REFRESH_LOCALIZE_DATA = 147;
    
    public static final int REFRESH_PCCUSTOMER_CITY_DATA = 180;
    private String ctype;
    private int id;
    /**
     * Untyped payload that the receiver must cast to whatever type the sender stored. It stays
     * null unless setObject is called.
     */
    private Object object;

    public String getCtype() {
        return ctype;
    }

    public EventBusBean(int id, String cType) {
        this.id = id;
        this.ctype = cType;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    /**
     * Leaves ctype and object null.
     */
    public EventBusBean(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }


}
