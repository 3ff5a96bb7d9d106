/*
 * Gathers the SDK's shared constants in one holder: integer codes for SDK actions and outcomes at
 * the top level, then nested static classes that group server hosts and paths, stored-setting
 * keys, request parameter names, JSON field names, payment fields and login types. The only
 * computed values are the string concatenations in Config, which run once when that nested class
 * is initialized. Callers read the fields directly; most are final compile-time constants, while
 * the first group of Config fields are mutable statics that can be reassigned at runtime.
 */
package com.quadania.mobileappsdk.common;

/**
 * The top-level int codes are all distinct from one another, but they are neither declared in
 * numeric order nor contiguous, so a new code must be checked against the whole list and not just
 * the neighbouring lines.
 */
public final class ZTConsts {
	public static final int QUADANIA_LOGIN = 1;
	public static final int	QUADANIA_PAY = 3; // 游戏支付
	public static final int	QUADANIA_QUIT = 4; // 游戏退出
	public static final int QUADANIA_ANTIADDICTION = 6; // 防沉迷
	
	public static final int QUADANIA_LOGOUT = 7; // 注销

	public static final int QUADANIA_INIT = 8;
	public static final int QUADANIA_SWITCH = 9;
	
	/**
	 * The three third-party login codes 38 to 40 sit together: one for the login type, one for
	 * failure and one for user cancel.
	 */
	public static final int QUADANIA_LOGIN_THIRD_PARTY = 38;//第三方登录的类型
	public static final int QUADANIA_LOGIN_THIRD_PARTY_ERROR = 39;//第三方登录失败(安装第三方应用异常,其他异常)
	public static final int QUADANIA_LOGIN_THIRD_PARTY_CANCEL = 40;//第三方登录取消(用户取消)
	//游戏支付接口
	public static final int QUADANIA_CREATE_ORDER = 19;
	//设置QQ群
	public static final int QUADANIA_QQGROUP = 20;
	public static final int QUADANIA_TENCENT_QUERY = 21;
	//手机绑定
	public static final int QUADANIA_MOBILE_BIND = 22;
	//关闭悬浮框
	public static final int QUADANIA_CLOSE = 23;
	//外挂
	public static final int QUADANIA_WAIGUA = 24;
	//扫码登录
	public static final int QUADANIA_SCANCODE_LOGIN = 25;
	//离线登录
	public static final int QUADANIA_OFFLINE_LOGIN = 32;
	//帐号绑定
	public static final int QUADANIA_ACCOUNT_BIND   = 33;
	//实名认证
	public static final int QUADANIA_REALNAME_AUTH  = 34;
	
	//账号中心：获取GA信息列表
	public static final int QUADANIA_GA_GETACCOUNT_LIST = 51;//获取GA信息列表
	public static final int QUADANIA_GA_QUERY_ACCOUNT = 52;//根据分区信息查询GA账号
	public static final int QUADANIA_GA_SENDMOBILE_CODE = 53;//发送验证码
	//活动相关
	public static final int QUADANIA_NEED_ACTIVE_CHECK =  48;
	/**
	 * The activity codes 48 to 50 are numerically just below the account-center codes 51 to 53 and
	 * do not overlap them, though they are written after them.
	 */
	public static final int QUADANIA_ACTIVE_RESULT     =  49;
	public static final int QUADANIA_ACTIVE_CLOSED     =  50;
	
	
	//Unitymessage参数固定值
	public static final int QUADANIA_CALLFUNCTION_CODE = 81;
	
	/**
	 * The lowercase l suffix makes this a long literal of 400 rather than an int.
	 */
	public static final long QUADANIA_FOUR = 400l;

	/**
	 * These strings are key names, not stored values; LATESTVERSION has the same text as
	 * SharePreferenceParams.LATEST_VERSION, so both name the same entry wherever one store is
	 * used.
	 */
	public static final String FIRSTINSTALLTIME = "firstInstallTime";
	public static final String LATESTVERSION = "LatestVersion";
	/**
	 * A charset name in the form accepted by standard Java encoding APIs such as URLEncoder.encode
	 * and String.getBytes.
	 */
	public static final String ENDCOD = "UTF-8";

	/**
	 * Unlike every other group, the thirteen fields from GAME_STARTUP through
	 * CONFIG_SDK_DATA_COLLECT are non-final and can be reassigned at runtime; the fields from
	 * SDK_CLASS on are final.
	 */
	public static final class Config {
		
		/**
		 * These hold only a path with no scheme or host, so a base URL must be put in front of
		 * them.
		 */
		public static String GAME_STARTUP = "/game/startup";
		public static String GAME_ADLOGIN = "/game/adlogin";
		
		public static String HTTPS = "https://";
		
		//新登录域名
		public static String CONFIG_V4_LOGIN_HOST = "channel.sdk.appservice.example";
		public static String CONFIG_V4_LOGIN_URL = HTTPS + CONFIG_V4_LOGIN_HOST;
		//新创建订单域名
		public static String CONFIG_V4_CREATE_ORDER_HOST = "pay.sdk.appservice.example";
		/**
		 * This uses the same one-time concatenation as the login URL, so any change to
		 * CONFIG_V4_CREATE_ORDER_HOST after initialization is not reflected here.
		 */
		public static String CONFIG_V4_CREATE_ORDER_URL = HTTPS + CONFIG_V4_CREATE_ORDER_HOST;
		
		//旧登录域名
		public static String CONFIG_V3_LOGIN_URL = "https://passport.sdk.appservice.example";
		//旧创建订单域名
		public static String CONFIG_V3_CREATE_ORDER_URL = "https://pay.sdk.appservice.example";
		
		//V5登录域名
		public static String CONFIG_V5_LOGIN_URL = "https://passport-api.sdk.appservice.example";
		
		//sdk统计
		public static String CONFIG_SDK_MZTGAME = "https://stat.sdk.appservice.example";
		//sdk推送
		public static String CONFIG_SDK_PUSH_URL = "https://push.sdk.appservice.example";
		//数据收集
		public static String CONFIG_SDK_DATA_COLLECT="http://jingpin.plugin.appservice.example/data-collect.php";
		// 游戏相关
		public static final String SDK_CLASS = "config.sdk.class";
		/**
		 * These are lookup keys with a "config." prefix, not the setting values themselves.
		 */
		public static final String SDK_VERSION = "config.sdk.v";

		public static final String APPID = "config.appid";
		public static final String APPKEY = "config.appkey";
		public static final String CHANNELID = "config.channel_id";

		// 登录
		public static final String LOGIN_URL = "/quadania/auth/login";
		
		/**
		 * This already includes scheme and host, unlike the relative paths around it, so putting a
		 * base URL in front would produce an invalid address.
		 */
		public static final String ZONEID_URL ="http://passport.appservice.example/game/area-log";

		// 注册
		public static final String NETREGISTER_URL = "/quadania/auth/register";
		public static final String MOBILEREGISTER_URL = "/quadania/auth/mobile-register";
		public static final String QUICKREGISTERURL = "/quadania/auth/quick-register";

		// 正版授权
		public static final String AUTH_URL = "/quadania/auth/auth";

		// 协议转换
		public static final String CONVERTURL = "/service/login";
		/**
		 * This is a complete address with host and port, not a path to be joined to a base URL.
		 */
		public static final String GIANTNETWORKURL = "http://203.0.113.20:8191/MobileSDKService/LoginServlet";
		// 离线转换登陆
		public static final String OFFLINE_VERIFICATION_CONVERTURL = "/service/v2/login";

		// 订单
		public static final String GEN_ORDER_URL = "/service/create";
		public static final String PAY_NOTIFY_URL = "/service/notify";
		
		// 上报
		public static final String ACTIVE_URL = "http://stat.gamestat.example/active";
		
		/******************************************************************************************************
		 * GamePlaza 接口
		 ******************************************************************************************************/
		//登录
		public static final String LOGINURL = "/api/account/login";
		//修改密码
		public static final String CHANGEPWDURL = "/api/account/change-password";
		//修改密码(新)
		public static final String CHANGEPWD2URL = "/api/account/change-password2";
		//绑定手机号（发送验证码）
		public static final String BindURL = "/api/account/bind-mobile-send";
		//绑定手机号（绑定）
		public static final String BindPhoneURL = "/api/account/bind-mobile";
		//注册（发送验证码）
		public static final String REGISTERSMSURL = "/api/account/register-send";
		//注册
		public static final String REGISTERURL = "/api/account/register";
		//修改密码(新)（发送验证码）
		public static final String CHANGEPWDSMSURL = "/api/account/change-password2-send";
		//下发短信验证码
		public static final String SMSCAPTCHA_URL = "/sms-captcha";
		//下发图片验证码
		public static final String IMAGECAPTCHA_URL = "/image-captcha";
	}
	
	/**
	 * These are keys for persisted entries. Renaming one changes which entry is read, so values
	 * already stored under the old key would no longer be found.
	 */
	public static final class SharePreferenceParams { 
		public static final String GAMECONFIG = "GAMECONFIG";
		
		public static final String NETWORKACCOUNT = "networkaccount";
		public static final String NETWORKPASSWORD = "networkpassword";
		
		public static final String LASTLOGINTYPE = "lastlogintype";
		
		public static final String PASSWORD = "password";
		public static final String ACCOUNT = "account";
		
		// 跟游戏无关的暂时都放这里
		public static final String AUTH_CODE = "auth_code"; // 鉴权码
		public static final String LAST_LOGIN_TIME = "last_login_time"; //上次登录的时间
		public static final String CHANNEL_ID = "channel_id"; // 渠道名称
		/**
		 * The text "game_id" also appears as HTTPParams.GAMEID and User.GAMEID. Each class keeps
		 * its own field, so editing one does not change the others.
		 */
		public static final String GAME_ID = "game_id"; // 游戏名
		
		public static final String LATEST_VERSION = "LatestVersion"; // 最新版本信息
		
	}
	
	/**
	 * Every field here is a request parameter name except GAMETESTSTATUS, which holds the value
	 * "2", the second state in the list above.
	 */
	public static final class HTTPParams {
		public static final String GAMEID = "game_id";
		public static final String IMEI = "imei";
		public static final String MAC = "mac";
		public static final String OSTYPE = "os_type";
		public static final String MOBILE_TYPE = "device_type";
		public static final String MOBILE = "mobile";
		public static final String IP = "ip";

		public static final String ACCOUNT = "account";
		
		public static final String PASSWORD = "password";
		
		/*
		 * 游测状态    给收集状态用的 gametest值为X
		 *1：无游测
		 *2：游测1.0
		 *3：游测1.5
		*/
		public static final String GAMETESTSTATUS = "2";
	}

	/**
	 * These are JSON field names, except MSG_FORMAT_ERR, which is a ready-made user-facing message
	 * for a malformed response.
	 */
	public static final class JSon {

		public static final String ERRMSG = "errmsg";
		public static final String MSG_FORMAT_ERR = "接口返回数据格式有误";
		public static final String ACTION="action";
		
		public static final String INSTALLTIME ="installTime";
		public static final String USETIME="useTime";
		
		public static final String CARRIER="carrier";
		public static final String CHANNEL="channel";
		public static final String APPNAME="appName";
		public static final String HARDWARE="hardware";
		public static final String RESOLUTION="resolution";
		public static final String SYSTEM="system";
		public static final String OSVERSION="osVersion";
		public static final String HARDWAREID="hardwareId";
		public static final String PACKAGEID="packageId";
		public static final String OPERATION="operation";
		public static final String ADDMONEY="addMoney";
		public static final String APPIP="appIP";
	}

	// 登录成功json里面的一些参数
	public static final class JsonParams {
		/**
		 * These are keys read from a successful login response; TOKEN and SIGN repeat under User
		 * with the same text.
		 */
		public static final String CODE = "code";

		public static final String UID = "uid";
		public static final String TOKEN = "token"; // 统一通行证的token值
		public static final String SIGN = "sign"; // 统一通行证的sign值

		// 登录鉴权时需要的参数
		public static final String COVERT_ACCID = "covert_accid"; // accountId
		public static final String GIANT_ENTITY = "giant_entity"; // login_command_code

		public static final String AUTH_CODE = "auth_code"; // 鉴权码

	}

	// 支付所需要的一些参数
	public static final class User {

		/**
		 * GAPLAYSIGNSWITCH carries one of the three listed values 1, 2 or 3, and EXTRA_DATA
		 * carries a JSON string rather than a single value.
		 */
		public static final String ACCOUNT = "account";
		public static final String ZONEID = "zoneId"; // 登录服务器传回的ZoneId信息。
		public static final String ZONENAME = "zoneName"; // 登录服务器传回的ZoneName信息。
		public static final String CHARNAME = "charname"; // 角色名称
		public static final String GAPLAYSIGN = "gaplaySign"; // gaplay需要的一个参数

		public static final String VIEWNAME = "viewName"; // 视图名字
		public static final String ENTITY = "entity";

		public static final String CREDIT = "credit"; // 虚拟币的数量
		public static final String CHARID = "charid"; // 角色ID
		public static final String CHARLEVEL = "charlevel"; // 角色等级

		public static final String ORDER_ID = "order_id"; // 透传参数order_id
		public static final String ACCID = "accid"; // 当前帐号id

		public static final String GAMEID = "game_id"; // 游戏的game_id
		public static final String SIGN = "sign"; 

		public static final String TOKEN = "token"; // 统一通行证的token值

		public static final String GAMEMODE = "game_mode"; // 游戏模式
		// 九游游戏帐号是否已签名 1、已签名 2、未签名 3、未知
		public static final String GAPLAYSIGNSWITCH="gaplaySignSwitch";
		//额外参数，json字符串
		public static final String EXTRA_DATA="extra_data";
	}
	
	/**
	 * The values 1 and 2 are also used by top-level codes such as QUADANIA_LOGIN, so they are
	 * distinct only within this group and must not be mixed with the action codes.
	 */
	public static final class TencentLoginType {
		public static final int WECHAT = 1; //微信登录
		public static final int QQ = 2;//QQ登录
	}
	
}
