/*
 * Reads public static constants by field name through reflection, so callers need no compile-time
 * reference to the classes that declare them. Each class is loaded from its name string on first
 * use and cached in the matching Class field; the ads getters share one cache and the pay getter
 * uses another. Any failure, whether a missing class, a missing field or a value of another type,
 * is logged, and the given default is returned.
 */
package app;

import core.UiManager;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * 通过反射获取参数所在类的方法，避免使用时需要导入类的情况
 */
public class ConstantReader {

    /**
     * Changing a class name after its class has been cached has no effect, because the lookup runs
     * only while the cached field is null.
     */
    public static String payClassName="com.pay.PayConstant";
    public static Class<?> payClass;
    public static String adsClassName="com.adv.core.AdsConstant";
    public static Class<?> adsClass;

    public static int getIntConstant(String name,int defaultValue){
        try {
            if (adsClass==null){
                adsClass= Class.forName(adsClassName);
            }
            Field field=adsClass.getField(name);
            // The cast unboxes an Integer value; a field of any other type throws
            // ClassCastException and falls through to the default.
            return (int)field.get(adsClass);
        } catch (Exception e) {
            AppHelper.logInfo(ConstantReader.class.getName(),String.format(Locale.ENGLISH,"AdsConstant不存在%s变量",name));
        }
        return defaultValue;
    }

    public static boolean getBooleanConstant(String name,boolean defaultValue){
        try {
            if (adsClass==null){
                adsClass= Class.forName(adsClassName);
            }
            Field field=adsClass.getField(name);
            return (boolean) field.get(adsClass);
        } catch (Exception e) {
            AppHelper.logInfo(ConstantReader.class.getName(),String.format(Locale.ENGLISH,"AdsConstant不存在%s变量",name));
        }
        return defaultValue;
    }

    public static String getStringConstant(String name,String defaultValue){
        try {
            if (adsClass==null){
                adsClass= Class.forName(adsClassName);
            }
            Field field=adsClass.getField(name);
            return (String) field.get(adsClass);
        } catch (Exception e) {
            AppHelper.logInfo(ConstantReader.class.getName(),String.format(Locale.ENGLISH,"AdsConstant不存在%s变量",name));
        }
        return defaultValue;
    }

    /**
     * A failure here also shows a toast warning that this build must not be published, in addition
     * to the log line.
     */
    public static String getPayStringConstant(String name,String message,String defaultValue){
        try {
            if (payClass==null){
                payClass= Class.forName(payClassName);
            }
            Field field=payClass.getField(name);
            return (String) field.get(payClass);
        } catch (Exception e) {
            UiManager.getInstance().showToast(String.format(Locale.ENGLISH,"警告，PayConstant不存在%s变量，此包不能发布！！！",name));
            AppHelper.logInfo(ConstantReader.class.getName(),String.format(Locale.ENGLISH,"PayConstant不存在%s变量",name));
        }
        return defaultValue;
    }
}
