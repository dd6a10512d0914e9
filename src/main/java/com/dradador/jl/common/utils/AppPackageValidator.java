/*
 * Checks that an archive file parses as an Android package and carries signatures, using the
 * hidden android.content.pm.PackageParser through reflection. The static block resolves the parser
 * constructor and methods once, leaving any it cannot find null. checkAppPackage returns false
 * when the file is absent, the parser cannot be created, or parsing fails.
 */
package com.dradador.jl.common.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;

public class AppPackageValidator {

	private static final String LOG_TAG = "AppPackageValidator";
	
	private static final String PACKAGE_PARSER_CLS = "android.content.pm.PackageParser";
	
	private static final String PACKAGE_PARSE_PKGINFO_CLS = "android.content.pm.PackageParser$Package";
	
	private static Class<?> mPackageParserCls;
	
	private static Constructor<?> mPackageParserConstructor;

	private static Method mParsePacketMethod;
	
	private static Method mCollectCerticateMethod;

	private static Method mGetSignaturesMethod;
	
	private static Method mGetSignaturesMethodWithTime;
	
	static {
		// If the parser class, its String constructor or the Package class is missing, the
		// exception ends the block early and every later field stays null.
		try {
			mPackageParserCls = Class.forName(PACKAGE_PARSER_CLS);
			mPackageParserConstructor = mPackageParserCls.getDeclaredConstructor(String.class);
			
			mParsePacketMethod = initMethod(mPackageParserCls, "parsePackage", new Class[] {
					File.class, String.class, DisplayMetrics.class, int.class
			});
			mCollectCerticateMethod = initMethod(mPackageParserCls, "collectCertificates", new Class[] {
				Class.forName(PACKAGE_PARSE_PKGINFO_CLS), int.class
			});
			mGetSignaturesMethod = initMethod(mPackageParserCls, "generatePackageInfo", new Class[] {
					Class.forName(PACKAGE_PARSE_PKGINFO_CLS), int[].class, int.class
			});
			mGetSignaturesMethodWithTime = initMethod(mPackageParserCls, "generatePackageInfo", new Class[] {
				Class.forName(PACKAGE_PARSE_PKGINFO_CLS), int[].class, int.class, long.class, long.class
			});
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the method made accessible, or null when it is not declared, so one absent overload
	 * does not stop the others from being resolved.
	 */
	private static Method initMethod(final Class<?> cls, final String methodName, final Class<?>[] methodArgTypes) {
		Method method = null;
		try {
			method = cls.getDeclaredMethod(methodName, methodArgTypes);
			method.setAccessible(true);
		} catch(NoSuchMethodException t) {
			Log.e(LOG_TAG, "method ".concat(methodName).concat("(").concat(Arrays.toString(methodArgTypes)).concat(") not found."));
		}
		return method;
	}
	
	/**
	 * Returns false for a null or absent file. Otherwise it parses the file and collects its
	 * certificates; if that succeeds, it generates a PackageInfo with GET_SIGNATURES through
	 * whichever generatePackageInfo overload was found and requires non-null signatures.
	 */
	public static final boolean checkAppPackage(File mApkFile) {
		boolean result = false;
		if(mApkFile != null && mApkFile.exists()) {
			Object packageParser = null;
			try {
				packageParser = mPackageParserConstructor.newInstance(mApkFile.getCanonicalPath());
			} catch (Exception infe) {
				Log.e(LOG_TAG, "Error instantiation PackageParser instance");
			}
			if(packageParser != null && mParsePacketMethod != null) {
				DisplayMetrics metrics = new DisplayMetrics();
				metrics.setToDefaults();
				final int flags = 0;
				try {
					Object packageInfo = mParsePacketMethod.invoke(packageParser, mApkFile, mApkFile.getCanonicalPath(), metrics, flags);
					if(packageInfo != null) {
						result = (Boolean)mCollectCerticateMethod.invoke(packageParser, packageInfo, 0);
						if(result) {
							PackageInfo pkginfo = null;
							if(mGetSignaturesMethod != null) {
								// Invoked with a null receiver, as a static method, and with null
								// for the int[] argument.
								pkginfo = (PackageInfo)mGetSignaturesMethod.invoke(null, packageInfo, null, PackageManager.GET_SIGNATURES);
							} else if(mGetSignaturesMethodWithTime != null) {
								pkginfo = (PackageInfo)mGetSignaturesMethodWithTime.invoke(null, packageInfo, null, PackageManager.GET_SIGNATURES, 0, 0);
							}
							// When neither overload is available there is no PackageInfo, so the
							// certificate collection alone decides the result.
							result = pkginfo != null ? (pkginfo.signatures != null) : true;
						}
					}
				} catch (Exception e) {
					try {
						Log.e(LOG_TAG, "failed to check validity of the apk: ".concat(mApkFile.getCanonicalPath()));
					} catch (IOException e1) {}
				}
			}
		}
		return result;
	}
}
