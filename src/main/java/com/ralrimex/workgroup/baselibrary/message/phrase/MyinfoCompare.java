/*
 * Sorts MyInfoPhrase items by getRate in ascending order; for example, rates 5, 2, 9 become 2, 5,
 * 9. Ties return 0 and keep their order in a stable sort.
 */
package com.ralrimex.workgroup.baselibrary.message.phrase;

import com.ralrimex.workgroup.baselibrary.beans.MyInfoPhrase;

import java.util.Comparator;

public class MyinfoCompare implements Comparator<MyInfoPhrase> {

    @Override
    public int compare(MyInfoPhrase lsh, MyInfoPhrase rsh) {

        int lsh_position=lsh.getRate();
        int rsh_position=rsh.getRate();
        if(lsh_position>rsh_position){
            return 1;
        }else if(lsh_position<rsh_position){
            return -1;
        }
        return 0;

    }

}
