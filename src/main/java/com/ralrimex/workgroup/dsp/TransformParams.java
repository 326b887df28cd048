/*
 * Collects options for a command-line style audio transform and turns them into an argument array.
 * The input and output paths come from the constructor. Each option is stored as text, and toArgs
 * emits it as "-name=value" only when it is non-null, in a fixed order after the two paths.
 */
package com.ralrimex.workgroup.dsp;

import java.util.ArrayList;
import java.util.List;

public class TransformParams {



    private String inputPath ;

    private String outputPath ;

    /**
     * 对应 -tempo 参数
     */
    private String tempo ;

    /**
     * 对应 -pitch 参数
     */
    private String pitch ;

    /**
     * 对应 -rate 参数
     */
    private String rate ;

    /**
     * 对应 -bpm 参数
     */
    private String bpm ;

    /**
     * 对应 -quick 参数
     */
    private String quick ;

    /**
     * 对应 -naa 参数
     */
    private String noiseAdjust ;

    /**
     * 对应 -speech 参数
     */
    private String speech;


    /**
     * 对应 -license 参数
     */
    private String license ;

    public TransformParams() {

    }

    public TransformParams(String inputPath, String outputPath) {
        this.inputPath = inputPath ;
        this.outputPath = outputPath ;
    }

    /**
     * Stores the float as its decimal string, so 2.5f becomes "2.5", which toArgs then emits as
     * "-pitch=2.5".
     */
    public void setPitch(float pitch) {
        this.pitch = pitch + "";
    }

    public String[] toArgs() {
        List<String> args = new ArrayList<>();
        // The empty first element moves the paths to indices 1 and 2, the positions they take
        // after a program name in a conventional argument vector.
        args.add("");
        args.add(inputPath);
        args.add(outputPath);
        // The options always come out in this order, tempo through license, no matter when they
        // were set.
        if (tempo != null) {
            args.add("-tempo=" + tempo);
        }
        if (pitch != null) {
            args.add("-pitch=" + pitch);
        }
        if (rate != null) {
            args.add("-rate=" + rate);
        }
        if (bpm != null) {
            args.add("-bpm=" + bpm);
        }
        if (quick != null) {
            args.add("-quick=" + quick);
        }
        if (noiseAdjust != null) {
            args.add("-naa=" + noiseAdjust);
        }

        if (speech != null) {
            args.add("-speech=" + speech);
        }

        if (license != null) {
            args.add("-license=" + license);
        }

        String[] ps = args.toArray(new String[0]);
        for (int i = 0 ; i < ps.length ; i++) {

        }
        return args.toArray(new String[0]);
    }

}
