/*
 * Turns key/value filter arrays into content-provider calls for an entity class. The class picks
 * the provider URI through IssContentProvider.buildUri, equal-match keys become a parameterised
 * selection, and rows or objects pass through DbMapper in both directions. The query overloads all
 * lead into the six-argument form, and insert and update convert the object to ContentValues
 * first.
 */
package com.pelbevik.butler.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelbevik.butler.db.IssContentProvider;

import java.util.ArrayList;

public class DbHelper {

    private static final String TAG = DbHelper.class.getSimpleName();

    public static ArrayList query(Context ctx, Class<?> clz, String[] keys, String[] values){
        return query(ctx, clz, keys, values, null);
    }

    public static ArrayList query(Context ctx, Class<?> clz, String[] keys, String[] values, final String groupBy) {
        // groupBy goes to the groupBy slot; the query is sorted by nothing.
        return query(ctx, clz, keys, values, groupBy, null);
    }

    /**
     * Builds "k1=? and k2=?" from keys and binds values by position, so values[i] must belong to
     * keys[i]; e.g. keys {"id","type"} with values {"7","a"} selects rows where id is 7 and type
     * is a. With null keys the selection is empty and the arguments are null, so no filter is sent
     * to the provider. sortBy is passed on as the sort order.
     */
    public static ArrayList query(Context ctx, Class<?> clz, String[] keys, String[] values, String groupBy, String sortBy){
        ContentResolver cr = ctx.getContentResolver();
        Uri uri = IssContentProvider.buildUri(clz);
        String[] selectionValue = null;
        StringBuffer selectionBuff = new StringBuffer();
        if(keys != null){
            selectionValue = values;
            for(int i = 0; i < keys.length; i++){
                if(i == keys.length - 1){
                    selectionBuff.append(keys[i]).append("=?");
                } else{
                    selectionBuff.append(keys[i]).append("=? and ");
                }
            }
        }
        Cursor cursor = cr.query(uri, null, selectionBuff.toString(), selectionValue, sortBy);
        // DbMapper closes the cursor and returns a list of clz instances, or null if mapping any
        // row fails.
        return DbMapper.cursorToList(cursor, clz);
    }

    public static void insert(Context ctx, Class<?> clz, Object obj){
        ContentResolver cr = ctx.getContentResolver();
        Uri uri = IssContentProvider.buildUri(clz);
        LogUtil.debug(TAG, "__________插入数据_______+uri__________"+uri.toString());
        cr.insert(uri, DbMapper.toContentValues(obj));
    }

    /**
     * Uses the same selection rule as query, so null keys sends an update with no filter. The
     * whole object is written as ContentValues, with a null column for each null field.
     */
    public static void update(Context ctx, Class<?> clz, Object obj, String[] keys, String[] values){
        ContentResolver cr = ctx.getContentResolver();
        Uri uri = IssContentProvider.buildUri(clz);
        String[] selectionValue = null;
        StringBuffer selectionBuff = new StringBuffer();
        if(keys != null){
            selectionValue = values;
            for(int i = 0; i < keys.length; i++){
                if(i == keys.length - 1){
                    selectionBuff.append(keys[i]).append("=?");
                } else{
                    selectionBuff.append(keys[i]).append("=? and ");
                }
            }
        }
        cr.update(uri, DbMapper.toContentValues(obj), selectionBuff.toString(), selectionValue);
    }
}
