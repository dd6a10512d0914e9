/*
 * Application error that carries a type constant and, for HTTP errors, a status code. getMsg turns
 * these into a user message. A static SparseArray maps most type constants to text. EX_HTTP has no
 * entry there and is resolved from the code. Because it extends Throwable and not Exception, a
 * catch (Exception) block does not catch it.
 */
package com.dradador.jl.common.exception;

import android.util.SparseArray;

/**
 * 应用程序异常类
 */
public class AppException extends Throwable {

	private static final String TAG= "AppException";
/* 错误代码 */
	private int code;
/* 错误类型 */
	private int type;
	private static final long serialVersionUID = -4679614469452101799L;
	/**无网络或服务器无响应*/
    public static final int EX_NO_NETWORK = 0x01;
    /**连接主机失败*/
	public static final int EX_HOST_CONN = 0x02;
	/**需要给用户提示的HTTP错误代码*/
	public static final int EX_HTTP = 0x03;
	/**出现IO异常*/
	public static final int EX_IO = 0x04;
	/**json数据解析异常*/
	public static final int EX_JSON = 0x06;
	/**运行时异常*/
	public static final int EX_RUN = 0x07;
	/**请求参数错误*/
	public static final int EX_PARAM = 0x08;
	/**连接超时*/
	public static final int EX_TIMEOUT = 0x05;
	public static final int EX_RESPONSE_NULL = 0x09;
	
 	/**
 	 * Filled once in the static block. A type with no entry, such as EX_HTTP, makes get return
 	 * null.
 	 */
 	private static SparseArray<String> errors=new SparseArray<String>();
	
	/**静态代码块*/
	static{
		errors.put(EX_NO_NETWORK, "无法连接，可能为网络问题或服务器繁忙");
		errors.put(EX_HOST_CONN, "无法连接至服务器，请检查网络设置");
		errors.put(EX_IO, "请求IO异常");
		errors.put(EX_JSON, "数据解析异常");
		errors.put(EX_RUN, "系统运行时异常");
		errors.put(EX_PARAM, "请求参数错误");
		errors.put(EX_TIMEOUT, "连接超时");
		errors.put(EX_RESPONSE_NULL, "返回内容为空");
	 }
   /**
    * 获取与错误码相对应的错误信息
    */
	public static String getError(int errorType){
		// Returns null for any type not in the map, including EX_HTTP.
		return errors.get(errorType);
	}
	
	public AppException(int type){
		this.type=type;
		
	}
	public AppException(int type, int code){
		// Whatever is passed as type, the type is set to EX_HTTP, so getMsg reads the code.
		this.type=EX_HTTP;
		this.code=code;
	}
	
	/**
	 * 根据一个Throwable异常初始化type字段
	 * @param type  错误类型
	 * @param e   Throwable
	 */
	public AppException(int type,Throwable e){
		super(e);
		this.type=type;
    	// The cause's stack trace is printed as soon as the exception is built, whether or not
    	// anyone catches it.
    	e.printStackTrace();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	public String getMsg() {
		switch(type){
			case EX_HTTP:
				// Only 403 has its own message; 500 and every other code get the same server-error
				// text.
				switch (code) {
				case 403:
					return "禁止访问";
				case 500:
					return "服务器内部错误";
				default:
					return "服务器内部错误";
				}
			default:
		        return errors.get(type);
		}
	}
}
