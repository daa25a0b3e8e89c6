/*
 * Reflection helpers that turn names into Android resource ids, create model objects, and copy
 * values between beans, maps and XML. Resource lookups return a fallback (the launcher icon or -1)
 * instead of throwing, and model lookups prefix the name with the com.gardelin.takeout.model
 * package. getPropertyValues reads each non-static field under its capitalised name,
 * setPropertyValue calls "set" plus a name with a String argument, and bean2xml builds on
 * getPropertyValues, so the capitalised names become XML element names.
 */
package com.gardelin.takeout.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.gardelin.takeout.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RefletionUtils {
	public static int getImgDrawbleID(String resourceName){
		// The launcher icon is returned whenever the drawable name is missing or unreadable; the
		// exception is discarded.
		int resId = R.mipmap.ic_launcher;
		try {  
		   Field field = R.drawable.class.getDeclaredField(resourceName);
		   // R fields are static, so the argument to getInt is ignored.
		   resId= field.getInt(R.drawable.class);
		} catch (Exception e) {
		}
		return resId;
	}
	public static int getViewID(Context context,String IDName){
		int id = -1;
		try {
			// getIdentifier returns 0 when nothing matches, so a missing name usually gives 0
			// rather than -1.
			id = context.getResources().getIdentifier(IDName, "id", context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	public static int getLayoutID(Context context,String layoutName){
		int id = -1;
		try {
			id = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	public static int getLayoutID(String layoutName) {
		Class<?> clazz;
		int id = -1;
		try {
			clazz = R.layout.class;
			// getInt(null) works because R fields are static; an unknown name prints
			// NoSuchFieldException and returns -1.
			id = clazz.getField(layoutName).getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public static List<String> getProperties(String beanName) throws Exception {
		List<String> list = new ArrayList<String>();
		Class<?> clazz = Class.forName("com.gardelin.takeout.model."
				+ beanName);
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			String fieldName = field.getName();
			// Field "shopName" is listed as "ShopName", the form the setter-based methods below
			// expect.
			list.add(biggerFirst(fieldName));
		}
		return list;
	}

	@SuppressLint("DefaultLocale")
	public static String biggerFirst(String s) {
		// An empty string throws StringIndexOutOfBoundsException.
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	@SuppressLint("DefaultLocale")
	public static String lowerFirst(String s) {
		return s.substring(0, 1).toLowerCase() + s.substring(1);
	}

	public static Object getInstance(String beanName) throws Exception {
		Class<?> clazz = Class.forName("com.gardelin.takeout.model."
				+ beanName);
		// Needs an accessible no-argument constructor, or newInstance throws.
		Object instance = clazz.newInstance();// 只能使用无参的构造函数
		return instance;
	}
	
	public static Object getBusiInstance(String beanName,Context context) throws Exception {
		Class<?> clazz = Class.forName(beanName);
		// beanName must be fully qualified here, unlike getInstance, and the class needs a public
		// constructor taking exactly one Context.
		Constructor<?> constructor =clazz.getConstructor(Context.class);
		Object instance = constructor.newInstance(context);
		return instance;
	}

	/**
	 * 往对象中set值
	 * 
	 * @param target
	 *            目标对象
	 * @param values
	 *            存放值的map
	 */
	public static void setPropertyValue(Object target,
			HashMap<String, String> values) {
		Class<?> clazz = target.getClass();
		Set<String> set = values.keySet();
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			String fieldName = iterator.next();
			try {
				// Keys must already be capitalised, e.g. "Name" calls setName(String); a key
				// without such a setter is printed and skipped while the rest are still applied.
				Method method = clazz.getMethod("set" + fieldName, String.class);
				if (method != null) {
					method.invoke(target, values.get(fieldName));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 给指定对象的propName设置value
	 * */
	public static void setPropertyValue(Object target,String propName,String value) {
		Class<?> clazz = target.getClass();
		try {
			Method method = clazz.getMethod("set" + propName, String.class);
			if (method != null) {
				method.invoke(target, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从bean中获取属性参数和值，存放到一个map集合中
	 * 
	 * @param target
	 * @return
	 * @throws Exception
	 */
	public static HashMap<String, Object> getPropertyValues(Object target)
			throws Exception {
		HashMap<String, Object> values = new HashMap<String, Object>();
		Class<?> clazz = target.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			// Lets private fields be read, then access is reset after each read.
			field.setAccessible(true);
			values.put(biggerFirst(field.getName()), field.get(target));
			field.setAccessible(false);
		}
		return values;
	}

	/**
	 * bean转xml字符串
	 * 
	 * @param bean
	 * @return
	 * @throws Exception
	 */
	public static String bean2xml(Object bean) throws Exception {
		// 这里我们把xml的根节点设置成跟Java对象名相同的字符串，截掉后面的Bean四个字母
		String clazzName = bean.getClass().getSimpleName();
		// Drops the last four characters, e.g. "ShopBean" becomes "Shop"; a simple name shorter
		// than four characters throws.
		clazzName = clazzName.substring(0, clazzName.length() - 4);
		StringBuilder sb = new StringBuilder("<" + clazzName + ">");
		HashMap<String, Object> namevaluepaire = getPropertyValues(bean);
		Set<String> props = namevaluepaire.keySet();
		Iterator<String> iterator = props.iterator();
		while (iterator.hasNext()) {
			String prop = iterator.next();
			Object value = namevaluepaire.get(prop);
			// Null fields produce no element, and element order follows HashMap iteration rather
			// than field declaration order.
			if (value != null) {
				sb.append("<" + prop + ">");
				sb.append(escapeXml(String.valueOf(value)));
				sb.append("</" + prop + ">");
			}
		}
		sb.append("</" + clazzName + ">");
		return sb.toString();
	}

	/**
	 * 转义xml文本中的特殊字符
	 */
	private static String escapeXml(String text) {
		// "&" is replaced first; otherwise the "&" inside "&lt;" and "&gt;" would be escaped a
		// second time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * bean集合转xml字符串
	 *  
	 * @param beans
	 * @return
	 * @throws Exception
	 */
	public static String bean2xml1(List<?> beans) throws Exception {
		StringBuilder sb = new StringBuilder();
		if(beans != null && beans.size() > 0){
			Iterator<?> iterator = beans.iterator();
			while(iterator.hasNext()){
				Object object = iterator.next();
				sb.append(bean2xml(object));
			}
		}
		String xml = sb.toString();
		// A null or empty list gives null rather than ""; otherwise the result is the bean
		// documents joined with no shared root element.
		if("".equals(xml) || xml == null){
			xml = null;
		}
		return xml;
	}
	
}
