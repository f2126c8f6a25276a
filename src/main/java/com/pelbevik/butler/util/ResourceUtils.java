/*
 * Looks up resource IDs by name in the app's own package through Resources.getIdentifier, with one
 * wrapper per resource type. For example, getLayoutId(ctx, "main") finds R.layout.main, and a name
 * with no match returns 0.
 */
package com.pelbevik.butler.util;

import android.content.Context;

public class ResourceUtils {

	public static int getDrawableId(Context context, String name) {
		return getResourceId(context, name, "drawable");
	}

	public static int getResourceId(Context context, String name, String defType) {
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

	public static int getIdResource(Context context, String name) {
		return getResourceId(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getResourceId(context, name, "layout");
	}
	
	public static int getStringId(Context context, String name) {
		return getResourceId(context, name, "string");
	}
	
}
