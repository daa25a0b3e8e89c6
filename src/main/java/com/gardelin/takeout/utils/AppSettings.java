/*
 * Builds the back-end endpoint URLs the app calls from one host:port, so pointing the app at
 * another server only needs the takeout.server system property or a different default in SERVER.
 * Three bases are derived from it: HOST has no trailing slash and its users append paths that
 * start with "/", host ends in "/" and its users append paths without one, and host1 is the bare
 * server root. Every field is static and is computed once, in declaration order, when the class is
 * first loaded.
 */
package com.gardelin.takeout.utils;

import android.os.Environment;

/**
 * 应用程序设置
 *
 */
public class AppSettings
{
	/** host:port of the back end: the system property takeout.server, else the given address */
	public static final String SERVER = System.getProperty("takeout.server", "203.0.113.10:8080");
	public static final String HOST = "http://" + SERVER + "/takeout";  
	public static final String host = "http://" + SERVER + "/takeout/";
	public static final String host1 = "http://" + SERVER;
	
	/**
	 * The qualified name AppSettings.HOST would still compile above HOST's declaration but would
	 * then read null, so this line must stay below it.
	 */
	public static final String upload = AppSettings.HOST+"/hf/m/upload/uploadfile";
	public static final String upgrade = host+"app/getonlineapp";
	/**
	 * Reads the external storage root once at class load; the trailing "/" lets callers append
	 * file names directly.
	 */
	public static String APPLICATON_PATH = Environment.getExternalStorageDirectory()+"/mlservice/";
	/**
	 * Fields without final can be reassigned at run time, which changes the URL for every later
	 * caller.
	 */
	public static  String myDefaultAddr = HOST+"/hf/m/defaultaddr";
	public static  String alipay = HOST+"/hf/m/alipay/rsasign";
	public static String weixinpay = HOST+"/hf/m/weixin/weixinpay";
	
	public static String about = HOST+"/hf/m/app/about";
	public static String service = HOST+"/hf/m/app/serviceprotocol";
	public static String sendcode = HOST+"/hf/m/sendcode";
	public static String login = HOST+"/hf/m/login";
	public static String register = HOST+"/hf/m/register";
	public static String updteImg = HOST+"/hf/m/updateimg";
	public static String updatepwd = HOST+"/hf/m/updatepwd";
	public static String updatenickname = HOST+"/hf/m/updatenickname";
	public static String updateregid = HOST+"/hf/m/updateregid";
	public static String login1 = HOST+"/hf/m/login1";
	public static String thirdlogin = HOST+"/hf/m/thirdlogin";
	public static String thirdregister = HOST+"/hf/m/thirdregister";
	
	//首页
	public static final String homeData =host+ "hf/m/main/home";//首页
    public static String listkeywords =host+ "hf/m/main/listkeywords";//热门关键字列表
    public static String selectshopname =host+ "hf/m/shop/selectshopname";//搜索商家名称
    public static String listsortbys =host+ "hf/m/main/listsortbys";// 排序规则列表
    public static String listfilters =host+ "hf/m/main/listfilters";// 过滤条件列表
    public static String listacts =host+ "hf/m/main/listacts";//活动列表
    public static String listcommendshops =host+ "hf/m/main/listcommendshops";// 推荐商家列表
    
	//商家
	public static final String listShopsBytype = HOST+"/hf/m/shop/listshops";
	public static final String listcarousels = HOST+"/hf/m/main/listcarousels";
	/**
	 * Same result as host + "hf/m/main/listshops"; the prefix is only split into two literals.
	 */
	public static final String listshops = host+"hf/m"+"/main/listshops";
	public static final String listshoptypes = host+"hf/m"+"/main/listshoptypes";
	public static final String shopDetail = HOST+"/hf/m/shop/detail";
	public static final String shopRating = HOST+"/hf/m/comments/shopcommentslist";
	
	public static final String addAddress = HOST+"/hf/m/addaddress";
	public static final String listAddress = HOST+"/hf/m/myaddress";
	public static final String addOrder = HOST+"/hf/m/orders/addorder";
	public static final String listOrders = HOST+"/hf/m/orders/list";
	public static final String orderComment = HOST+"/hf/m/ordercomments/insert";


    /**
     * Ends in "static" with no trailing slash, so text appended to it must supply its own
     * separator.
     */
    public static  String staticpics = host+"static";
}
