/*
 * Maps resource names to IDs at run time, for code that cannot refer to R fields directly. Most
 * lookups go through Resources.getIdentifier with the type constants below and the context's
 * package, and return 0 for an unknown name. Styleable entries, which getIdentifier cannot
 * resolve, are read by reflection from the nested classes of the class named after the package
 * plus .R. Every lookup uses context.getPackageName(), so the resources must sit under that
 * package.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

/**
 * 描述：根据资源名称获取资源ID
 */
public final class ResourcesUtils {


    /**
     * 根据名称从资源文件中获取资源ID
     */
    public static int getResourcesIdByName(Context context, String type, String resourceName) {
        Resources res =  context.getResources();
        String packName = context.getPackageName();
        // getIdentifier returns 0 for an unknown name; that 0 is logged and passed back rather
        // than raising an error.
        int resId =  res.getIdentifier(resourceName,type, packName);
        if(resId==0){
            LogUtils.e(resourceName+"资源文件读取不到！");
        }
        return resId;
    }

    /**
     * Thin wrappers: each fixes the type argument and keeps the logged 0-on-miss result.
     */
    public static int getViewID(Context context, String resourceName) {
        return getResourcesIdByName(context,ResourcesUtils.ID,resourceName);
    }

    public static int getDrawableId(Context context, String resourceName) {
        return getResourcesIdByName(context,ResourcesUtils.DRAWABLE,resourceName);
    }

    public static int getLayoutId(Context context, String resourceName) {
        return getResourcesIdByName(context,ResourcesUtils.LAYOUT,resourceName);
    }

    public static int getStringId(Context context, String resourceName) {
        return getResourcesIdByName(context,ResourcesUtils.STRING,resourceName);
    }

    public static int getStyleId(Context context, String resourceName) {
        return getResourcesIdByName(context,ResourcesUtils.STYLE,resourceName);
    }

    public static int getAnimId(Context context, String resourceName) {
        return getResourcesIdByName(context,ResourcesUtils.ANIM,resourceName);
    }

    public static int getColorId(Context context, String resourceName) {
        return getResourcesIdByName(context,ResourcesUtils.COLOR,resourceName);
    }

    public static int getRaw(Context context, String resourceName) {
        return getResourcesIdByName(context,ResourcesUtils.RAW,resourceName);
    }

    public static int getDimenId(Context context, String resourceName) {
        return getResourcesIdByName(context,ResourcesUtils.DIMEN,resourceName);
    }

    public static int getAttrId(Context context, String resourceName) {
        return getResourcesIdByName(context,ResourcesUtils.ATTR,resourceName);
    }

    /**
     * styleable不是getIdentifier可查的资源类型，其下标从R类中反射读取
     */
    public static int getStyleable(Context context,String name){
        // Returns an int styleable field, such as an attribute's index within its array, or 0 when
        // the lookup fails.
        return getIdByName(context,ResourcesUtils.STYLEABLE,name);
    }

    /**
     * 通过反射获取styleable数组
     */
    public static int[] getStyleableArray(Context context,String name){
        return getResourceIDsByName(context,ResourcesUtils.STYLEABLE,name);
    }


    /**
     * Styleable arrays have no single resource ID, so they are read by reflection from the
     * generated R class. Any failure prints its stack trace and returns null.
     */
    public static int[] getResourceIDsByName(Context context,String type,String nameStr)
    {
        int[] ids=null;

        try
        {
            //根据包名获取R的class
            Class<?> rClass=  Class.forName(context.getPackageName()+".R");
            Class<?> typeClass = null;
            //上述class获取内部类class
            for(int i = 0 ; i < rClass.getClasses().length; i++){
                String[] strs = rClass.getClasses()[i].getName().split("\\$");
                if(strs.length >= 2 && strs[1].equals(type)){
                    typeClass = rClass.getClasses()[i];
                    break;
                }
            }
            // No matching nested class leaves ids null without an exception.
            if(typeClass != null){
                Field field=typeClass.getField(nameStr);
                // The field is static, so the object passed to get is ignored.
                ids=(int[]) field.get(nameStr);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return ids;
    }

    public static final String ANIM = "anim";
    public static final String ATTR = "attr";
    public static final String COLOR = "color";
    public static final String DIMEN = "dimen";
    public static final String DRAWABLE = "drawable";
    public static final String ID = "id";
    public static final String LAYOUT = "layout";
    public static final String RAW = "raw";
    public static final String STRING = "string";
    public static final String STYLEABLE = "styleable";
    public static final String STYLE = "style";


    /**
     * 反射获取资源ID
     * @param context   上下文
     * @param type      R所在内部类class的名字
     * @param resName   要获取的资源ID名字
     * @return 返回获取的ID
     */
    public static int getIdByName(Context context, String type, String resName) {
        int id = 0;
        String pkgName = context.getPackageName();
        try {
            Class<?>[] classes = Class.forName(pkgName + ".R").getClasses();
            Class<?> cls = null;
            for (Class<?> c : classes) {
                String[] strs = c.getName().split("\\$");
                // A nested class name without a $ part throws here, and the catch below turns that
                // into a 0 result.
                if (strs[1].equals(type)) {
                    cls = c;
                    break;
                }
            }
            if (cls != null) {
                Field field = cls.getField(resName);
                // getInt reads the static int field; a field of another type throws, and the catch
                // leaves id at 0.
                id = field.getInt(cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static String getStringFromResource(Context context,String resourceName){
        // When the name is missing, getStringId yields 0, and getString then throws
        // Resources.NotFoundException to the caller.
        return context.getResources().getString(getStringId(context,resourceName));
    }
}
