/*
 * Remaps resource ids by name.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResUtils {
    /** 当前应用包中同类型、同名资源的 id, 使模块合入宿主应用后仍能找到资源 */
    public static int id(Context context, int id) {
        Resources res = context.getResources();
        // Looks up the given id's type and entry name, then resolves that name in the context's
        // package; getIdentifier returns 0 when no such resource exists there.
        return res.getIdentifier(res.getResourceEntryName(id), res.getResourceTypeName(id), context.getPackageName());
    }
}
