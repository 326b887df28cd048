/*
 * Sorts PhraseBean items by getRate in descending order, so higher rates come first; equal rates
 * return 0 and keep their order in a stable sort.
 */
package com.ralrimex.workgroup.baselibrary.message.phrase;

import com.ralrimex.workgroup.baselibrary.beans.PhraseBean;

import java.util.Comparator;

public class ComparePhrase implements Comparator<PhraseBean> {

    @Override
    public int compare(PhraseBean lsh, PhraseBean rsh) {

        int lsh_position=lsh.getRate();
        int rsh_position=rsh.getRate();
        if(lsh_position>rsh_position){
            return -1;
        }else if(lsh_position<rsh_position){
            return 1;
        }
        return 0;

    }

}
