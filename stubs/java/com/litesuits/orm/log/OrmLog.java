// Stand-in for LiteOrm, which is not served: its logger, over android.util.Log.
package com.litesuits.orm.log;

import android.util.Log;

import java.util.Arrays;

public class OrmLog {

    public static void i(String tag, Object... args) {
        Log.i(tag, Arrays.deepToString(args));
    }
}
