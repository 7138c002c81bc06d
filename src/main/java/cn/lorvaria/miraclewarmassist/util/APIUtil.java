/*
 * Tells whether the device's SDK level is at or above a given API level.
 */
package cn.lorvaria.miraclewarmassist.util;

import android.os.Build;

public class APIUtil {
   public static boolean isSupport(int Api)
    {
        if (Build.VERSION.SDK_INT>=Api){return true;}
            else {return false;}
    }
}
