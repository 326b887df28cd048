/*
 * Treats a null collection the same as an empty one when checking for emptiness.
 */
package com.ralrimex.workgroup.baselibrary.util;

import java.util.Collection;

public class CollectionUtil {



    public static boolean isEmpty(Collection<?> data)
    {
        if (data == null || data.isEmpty())
        {
            return true;
        }

        return false;
    }
}
