/*
 * Tracks the install and download state of market apps per package name and version code, and
 * starts the platform install and uninstall screens. Each package/version pair is interned as an
 * AppPackageWrapper and maps to one shared AppStatus. That status is changed through
 * updateAppStatus, which refuses some transitions and then notifies the weakly held progress
 * listeners of the AppInfo attached under that package name. initContext must be called before any
 * method that starts an activity through the stored static context. installAppWithResult checks
 * the archive on a background thread with AppPackageValidator before handing it to the installer.
 */
package com.dradador.jl.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.LongSparseArray;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dradador.jl.R;
import com.dradador.jl.application.LocalFileManager;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppManager {
	
	/**
	 * The listener interface for receiving appStatusUpdate events.
	 */
	public static interface AppStatusListener {
		public static final int STATE_APP_ADDED = 0;
		public static final int STATE_APP_UPDATED = 1;
		public static final int STATE_APP_REMOVED = 2;
		
		/**
		 * Invoked when an app is installed
		 * @param appInfo
		 */
		public void appInstalled(com.dradador.jl.module.appmarket.entity.AppInfo appInfo);
		
		/**
		 * Invoked when an app is updated
		 * @param appInfo
		 */
		public void appUpdated(com.dradador.jl.module.appmarket.entity.AppInfo appInfo);
		
		/**
		 * Invoked when an app is removed
		 * @param appInfo
		 */
		public void appUnInstalled(com.dradador.jl.module.appmarket.entity.AppInfo appInfo);
	}
	
	/**
	 * The listener interface for receiving state changes of {@code AppInfo} 
	 * objects. When the state of an object has changed, the relevant method 
	 * in the listener object is invoked, and the {@code AppInfo} object is
	 * passed to it.
	 */
	public static interface AppDownloadProgressListener {
		/**
		 * Invoked when the status of the {@code info} object has changed
		 * @param info the {@code AppInfo} object whose state has changed
		 */
		public void onStatusUpdate(AppInfo info);
		
		/**
		 * Invoked when a change of the downloading progress of the 
		 * object(maintained by a {@code AppInfo} object) has occurred.
		 * @param info the {@code AppInfo} object
		 * @param progress the downloading progress
		 */
		public void onProgressUpdate(AppInfo info, int progress);
		
		/**
		 * Invoked when downloading task for the object has completed
		 * @param info the {@code AppInfo} object
		 * @param appFile the downloaded file
		 */
		public void onComplete(AppInfo info, File appFile);
		
		/**
		 * Invoked when an error occurred during the downloading task
		 * @param info the {@code AppInfo} object whose state has changed
		 */
		public void onError(AppInfo info);
		
		/**
		 * Invoked when the downloading task has been cancelled
		 * @param info the {@code AppInfo} object whose state has changed
		 */
		public void onCanceled(AppInfo info);
	}
	
	/**
	 * Value key for mGlobalAppStatusMap that combines a package name with a version code, so two
	 * versions of one package keep separate status objects.
	 */
	private static final class AppPackageWrapper {
		
		/**
		 * Intern table keyed by "pkgname/version"; it only grows, holding one entry per distinct
		 * pair ever looked up.
		 */
		private static Map<String, AppPackageWrapper> mAppWrapperMappings = new HashMap<String, AppPackageWrapper>();
		
		private String mpkgname;
		
		private int version;
		
		private AppPackageWrapper(String pkgname, int version) {
			this.mpkgname = pkgname;
			this.version = version;
		}
		
		/**
		 * Returns the single interned wrapper for the pair, creating it under the table lock if
		 * absent; the second lookup inside the lock keeps two racing callers from storing
		 * different instances. Example: ("com.a", 3) uses the key "com.a/3". pkgname must be
		 * non-null because concat is called on it.
		 */
		private static AppPackageWrapper forPackage(String pkgname, int version) {
			String key = pkgname.concat("/").concat(String.valueOf(version));
			AppPackageWrapper wrapper = mAppWrapperMappings.get(key);
			if(wrapper == null) {
				synchronized (mAppWrapperMappings) {
					wrapper = mAppWrapperMappings.get(key);
					if(wrapper == null) {
						wrapper = new AppPackageWrapper(pkgname, version);
						mAppWrapperMappings.put(key, wrapper);
					}
				}
			}
			return wrapper;
		}
		
		@Override
		public boolean equals(Object o) {
			boolean result = false;
			if(o instanceof AppPackageWrapper) {
				AppPackageWrapper anotherWrapper = (AppPackageWrapper)o;
				// Equal exactly when both package name and version code match, which is the same
				// pair the intern key is built from.
				result = this.mpkgname.equals(anotherWrapper.mpkgname) && this.version == anotherWrapper.version;
			}
			return result;
		}
		
		@Override
		public int hashCode() {
			int hashCode = this.mpkgname.hashCode();
			// Mixes the name hash with the version so versions of one package spread over buckets;
			// equal wrappers share name and version and therefore share the hash.
			return hashCode * 37 + this.version;
		}
		
	}
	
	/**
	 * Mutable state of one package/version pair: a single flag word, a download progress value and
	 * a file, shared by every caller of getAppStatus for that pair.
	 */
	public static final class AppStatus {
		
		/*
		 * Bit 0 - Application is not installed
		 */
		public static final long APP_STATE_NOT_INSTALLED = (1L << 0);
		
		/**
		 * Flags sit four bits apart (bits 0, 4, 8 ... 32), so each is a distinct single bit;
		 * shifting 1L keeps bit 32 inside the long.
		 */
		public static final long APP_STATE_INSTALLED = (1L << 4);
		
		public static final long APP_STATE_WAIT_TO_DOWNLOAD = (1L << 8);
		
		/*
		 * Bit 12 - Application is in Downloading state
		 */
		public static final long APP_STATE_DOWNLOADING = (1L << 12);
		
		/*
		 * Bit 16 - Application download is complete state
		 */
		public static final long APP_STATE_DOWNLOAD_COMPLETE = (1L << 16);
		
		/*
		 * Bit 24 - Application download failed state
		 */
		public static final long APP_STATE_DOWNLOAD_FAIL = (1L << 24);
		
		/*
		 * Bit 20 - Application download cancelled state
		 */
		public static final long APP_STATE_DOWNLOAD_CANCELLED = (1L << 20);
		
		/*
		 * Bit 28 - Is app being installed
		 */
		public static final long APP_STATE_INSTALLING = (1L << 28);
		
		/*
		 * Bit 32 - Is update pending
		 */
		public static final long APP_STATE_UPDATE_PENDING = (1L << 32);
		
		/**
		 * All bits set, so it overlaps every flag in APP_STATUS_MASK and setStatus accepts it; it
		 * is also the initial value of each new AppStatus.
		 */
		public static final long APP_STATE_NOT_DEFINED = -1;
		
		/**
		 * Union of every defined flag; setStatus rejects any value that shares no bit with it,
		 * e.g. 1L << 2.
		 */
		private static final long APP_STATUS_MASK = APP_STATE_NOT_INSTALLED
				| APP_STATE_INSTALLED
				| APP_STATE_WAIT_TO_DOWNLOAD
				| APP_STATE_DOWNLOADING
				| APP_STATE_DOWNLOAD_COMPLETE
				| APP_STATE_DOWNLOAD_CANCELLED
				| APP_STATE_DOWNLOAD_FAIL
				| APP_STATE_INSTALLING
				| APP_STATE_UPDATE_PENDING;
		
		public static final boolean isValidStatus(long statusCode) {
			int highest = 0x00000001, lowest = 0x11111111;
			return (highest & (statusCode >>> 32)) != 0 || (lowest & (APP_STATE_NOT_DEFINED & statusCode)) != 0;
		}
		
		private long mAppStatus = APP_STATE_NOT_DEFINED;
		
		/**
		 * volatile, so a value set on one thread is visible to readers on other threads without
		 * locking.
		 */
		private volatile int mProgress;
		
		private File mFile;
		
		public final long getAppStatus() {
			return this.mAppStatus;
		}
		
		/**
		 * Stores the value as given rather than merging it with the previous flags, so one call
		 * replaces the whole state. At least one known bit must be set, or
		 * IllegalArgumentException is thrown.
		 */
		public final void setStatus(long status) {
			final long state = status;
			if(0 == (state & APP_STATUS_MASK)) {
				throw new IllegalArgumentException("status value must be one of " + 
						"AppStatus.APP_STATE_NOT_INSTALLED " + 
						"or AppStatus.APP_STATE_INSTALLED " + 
						"or AppStatus.APP_STATE_WAIT_TO_DOWNLOAD " + 
						"or AppStatus.APP_STATE_DOWNLOADING " + 
						"or AppStatus.APP_STATE_DOWNLOAD_COMPLETE " + 
						"or AppStatus.APP_STATE_DOWNLOAD_FAIL " + 
						"or AppStatus.APP_STATE_DOWNLOAD_CANCELLED " +
						"or AppStatus.APP_STATE_INSTALLING");
			}
			this.mAppStatus = state;
		}
		
		public final int getProgress() {
			return this.mProgress;
		}
		
		/**
		 * Allowed only while the state equals exactly APP_STATE_DOWNLOADING; any other value,
		 * including a combination with other flags, throws IllegalStateException, which cancelTask
		 * catches.
		 */
		public final void setProgress(int progress) {
			if(AppStatus.APP_STATE_DOWNLOADING != this.mAppStatus) {
				throw new IllegalStateException("app status is not AppStatus.APP_STATE_DOWNLOADING");
			}
			this.mProgress = progress;
		}
		
	}
	
	/**
	 * A policy applied to {@code AppInfo} objects.
	 */
	public static interface AppStatusPolicy {
		
		/**
		 * Applies the status of the {@code appInfo}.
		 * 
		 * @param appInfo the {@code AppInfo} object
		 */
		public void applyAppStatus(AppInfo appInfo);
		
	}
	
	/**
	 * App entry filled from server JSON by Gson through the SerializedName keys and passed between
	 * components as a Parcelable. Its equality, and so its use as a map key for listeners and
	 * tasks, depends on name and package.
	 */
	public static final class AppInfo implements android.os.Parcelable {
		
		public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {

			@Override
			public AppInfo createFromParcel(Parcel source) {
				return new AppInfo(source);
			}

			@Override
			public AppInfo[] newArray(int size) {
				return new AppInfo[size];
			}
			
		};
		
		@SerializedName("title")
		public String mName;
		
		@SerializedName("smalltext")
		public String mDesc;
		
		@SerializedName("main")
		public String mPkgName;
		
		@SerializedName("appsize")
		public String mSizeString;

		private boolean mSizeComputed;
		
		@SerializedName("version")
		public int mVersionCode;
		
		public String mVersionString;
		
		@SerializedName("appurl")
		private String mDownloadUrl;
		
		private String mAbsoluteDownloadUrl;
		
		@SerializedName("author")
		public String mAuthor;
		
		public ComponentName mIntentComponent;
		
		public int mIconRes;
		
		@SerializedName("titlepic")
		private String mIconUrl;
		
		private String mAbsoluteIconUrl;
		
		public long mCacheSize;
		
		public long mCodeSize;
		
		public long mDataSize;
		
		private boolean mUpdatePending;
		
		private ResolveInfo mResolveInfo;
		
		/*
		 * The local file of the application.
		 */
		public File mFile;
		
		public AppInfo(boolean mRequireLogin) {
		}
		
		/**
		 * Field-by-field copy that shares the same File, ComponentName and ResolveInfo objects;
		 * mTag is not copied.
		 */
		public AppInfo(AppInfo appInfo) {
			this.mName = appInfo.mName;
			this.mDesc = appInfo.mDesc;
			this.mPkgName = appInfo.mPkgName;
			this.mSizeString = appInfo.mSizeString;
			this.mSizeComputed = appInfo.mSizeComputed;
			this.mVersionCode = appInfo.mVersionCode;
			this.mVersionString = appInfo.mVersionString;
			this.mDownloadUrl = appInfo.mDownloadUrl;
			this.mAbsoluteDownloadUrl = appInfo.mAbsoluteDownloadUrl;
			this.mIntentComponent = appInfo.mIntentComponent;
			this.mIconRes = appInfo.mIconRes;
			this.mIconUrl = appInfo.mIconUrl;
			this.mAbsoluteIconUrl = appInfo.mAbsoluteIconUrl;
			this.mCacheSize = appInfo.mCacheSize;
			this.mCodeSize = appInfo.mCodeSize;
			this.mUpdatePending = appInfo.mUpdatePending;
			this.mDataSize = appInfo.mDataSize;
			this.mResolveInfo = appInfo.mResolveInfo;
			this.mFile = appInfo.mFile;
		}
		
		/**
		 * Reads fields in exactly the order writeToParcel writes them; changing one side without
		 * the other shifts every later value. mSizeComputed and mTag are not parcelled, so they
		 * come back as false and null.
		 */
		AppInfo(Parcel parcel) {
			this.mName = parcel.readString();
			this.mDesc = parcel.readString();
			this.mPkgName = parcel.readString();
			this.mSizeString = parcel.readString();
			this.mVersionString = parcel.readString();
			this.mDownloadUrl = parcel.readString();
			this.mAbsoluteDownloadUrl = parcel.readString();
			this.mIconUrl = parcel.readString();
			this.mIconRes = parcel.readInt();
			this.mVersionCode = parcel.readInt();
			this.mCacheSize = parcel.readLong();
			this.mDataSize = parcel.readLong();
			this.mCodeSize = parcel.readLong();
			this.mUpdatePending = (1 == parcel.readInt());
			this.mIntentComponent = ComponentName.readFromParcel(parcel);
			// A 1 marks that a ResolveInfo follows; a 0 means none was written.
			if(1 == parcel.readInt()) {
				this.mResolveInfo = ResolveInfo.CREATOR.createFromParcel(parcel);
			}
			this.mFile = (File)parcel.readSerializable();
		}
		
		private Object mTag;
		
		public final void setTag(Object tag) {
			this.mTag = tag;
		}
		
		public final Object getTag() {
			return this.mTag;
		}
		
		@Override
		public boolean equals(Object o) {
			boolean result = false;
			if(o instanceof AppInfo) {
				AppInfo anotherAppInfo = (AppInfo)o;
				// Requires non-null mName and mPkgName. The component is compared only when both
				// sides have one, so an entry without a component equals any entry with the same
				// name and package.
				result = this.mName.equals(anotherAppInfo.mName) && 
						this.mPkgName.equals(anotherAppInfo.mPkgName);
				if(this.mIntentComponent != null && anotherAppInfo.mIntentComponent != null) {
					result &= this.mIntentComponent.equals(anotherAppInfo.mIntentComponent);
				}
			}
			return result;
		}
		
		@Override
		public int hashCode() {
			// Uses only name and package, the fields equals always checks, so equal entries hash
			// alike whatever their components.
			int hashCode = this.mName.hashCode();
			hashCode *= 37;
			hashCode += this.mPkgName.hashCode();
			return hashCode;
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			parcel.writeString(this.mName);
			parcel.writeString(this.mDesc);
			parcel.writeString(this.mPkgName);
			parcel.writeString(this.mSizeString);
			parcel.writeString(this.mVersionString);
			parcel.writeString(this.mDownloadUrl);
			parcel.writeString(this.mAbsoluteDownloadUrl);
			parcel.writeString(this.mIconUrl);
			parcel.writeInt(this.mIconRes);
			parcel.writeInt(this.mVersionCode);
			parcel.writeLong(this.mCacheSize);
			parcel.writeLong(this.mDataSize);
			parcel.writeLong(this.mCodeSize);
			parcel.writeInt(this.mUpdatePending ? 1 : 0);
			// The static ComponentName.writeToParcel accepts null and writes a marker that
			// readFromParcel turns back into null.
			ComponentName.writeToParcel(this.mIntentComponent, parcel);
			if(this.mResolveInfo != null) {
				parcel.writeInt(1);
				this.mResolveInfo.writeToParcel(parcel, flags);
			} else {
				parcel.writeInt(0);
			}
			parcel.writeSerializable(this.mFile);
		}
	}
	
	/**
	 * Handle for a running task on an AppInfo, looked up in mTaskBinder by cancelTask.
	 */
	public static interface Cancellable {
		public void cancel();
		public AppInfo getAppInfo();
	}
	
	private static final String LOG_TAG = "AppManager";
	
	/**
	 * Eagerly created singleton; with the constructor private, getAppManager is the only way to
	 * reach the instance maps.
	 */
	private static AppManager mInstance = new AppManager();
	
	/**
	 * Set by initContext and used by installApp and unInstallApp to start activities.
	 */
	private static Context mContext;
	
	/**
	 * Maps a package name to a soft reference of the entry attached for it. updateAppStatus
	 * notifies only this entry's listeners, and the garbage collector may clear the reference
	 * under memory pressure.
	 */
	private static final Map<String, Reference<AppInfo>> mAttachInfo = new HashMap<String, Reference<AppInfo>>();
	
	private static Gson mAppGson;
	
	private static Gson mSimpleHttpRespGson;
	
	private static Type mAppinfolistType;
	
	private static Method mGetAppSizeMethod;
	
	private static Pattern mPattern;
	
	private static Matcher mMatcher;
	
	private static Handler mHandler;
	
	private static final String GET_APPLIST_URI = "e/extend/service/applist.php";
	
	private static final String GET_APPDETAIL_URI = "/e/extend/service/appdetail.php?classid=215&main=%s";
	
	/**
	 * Holds one AppStatus per interned package/version key, created on the first getAppStatus
	 * call.
	 */
	private final Map<AppPackageWrapper, AppStatus> mGlobalAppStatusMap = new ConcurrentHashMap<AppManager.AppPackageWrapper, AppStatus>();
	
	/**
	 * Listener lists per AppInfo, matched by AppInfo.equals; each list is guarded by synchronizing
	 * on the list itself.
	 */
	private final Map<AppInfo, List<Reference<AppDownloadProgressListener>>> mProgressListenerMap = new ConcurrentHashMap<AppManager.AppInfo, List<Reference<AppDownloadProgressListener>>>();
	
	/*
	 * Contains the mappings from AppInfo object to 
	 * its Cancellable task object
	 */
	private final Map<AppInfo, Cancellable> mTaskBinder = new ConcurrentHashMap<AppManager.AppInfo, Cancellable>();
	
	private final Map<Object, LongSparseArray<AppStatusPolicy>> mAppStatusPolicyMap = new HashMap<Object, LongSparseArray<AppManager.AppStatusPolicy>>();
	
	static {
		try {
			// Looks up a single-String overload on PackageManager by reflection; if the lookup
			// fails, the field stays null.
			mGetAppSizeMethod = PackageManager.class.getDeclaredMethod("getPackageSizeInfo", String.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// matches a trailing JSON array that is not the value of "resultData"
		mPattern = Pattern.compile("(?s)^.*(?<!\"resultData\"\\:)(\\[.*\\])\\}\\s*$");
		mMatcher = mPattern.matcher("");
		// Bound to the main looper, so work posted through it from any thread runs on the UI
		// thread.
		mHandler = new Handler(Looper.getMainLooper());
	}
	
	private AppManager() {
	}
	
	/**
	 * Only a context whose application package name is com.dradador.jl is accepted; any other
	 * throws IllegalArgumentException and leaves the stored context unchanged.
	 */
	public static void initContext(Context context) {
		if(!"com.dradador.jl".equals(context.getApplicationInfo().packageName)) {
			throw new IllegalArgumentException("invalid package context");
		}
		mContext = context;
	}
	
	public static AppManager getAppManager() {
		return mInstance;
	}
	
	/**
	 * Builds an ACTION_VIEW intent for the package-archive MIME type with a file Uri.
	 * FLAG_ACTIVITY_NEW_TASK is required when the intent is started from a non-Activity context
	 * such as the stored one.
	 */
	public static Intent getInstallAppIntent(File file) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		
		it.setDataAndType(Uri.fromFile(file.getAbsoluteFile()), "application/vnd.android.package-archive");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		return it;
	}
	
	/**
	 * Installs the specified application by starting the intent
	 * returned by {@link #getInstallAppIntent(File)}.
	 * 
	 * @param file the specified application file 
	 */
	public static void installApp(File file) {
		mContext.startActivity(getInstallAppIntent(file));
	}
	
	/**
	 * Opens the system uninstall screen for the package through a package: Uri; it only starts
	 * that screen and does not receive the outcome.
	 */
	public static void unInstallApp(final String packageName) {
		Uri uri = Uri.parse("package:" + packageName);
		Intent it = new Intent(Intent.ACTION_DELETE, uri);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(it);
	}
	
	/**
	 * Replaces any earlier entry under the same package name, so mPkgName must be set before
	 * attaching.
	 */
	public static void attachAppInfo(AppInfo appInfo) {
		mAttachInfo.put(appInfo.mPkgName, new SoftReference<AppInfo>(appInfo));
	}
	
	public static void dettachAppInfo(final String pkgname) {
		mAttachInfo.remove(pkgname);
	}
	
	public static AppInfo getAttachedAppInfo(final String pkgname) {
		Reference<AppInfo> appInfoRef = mAttachInfo.get(pkgname);
		return appInfoRef != null ? appInfoRef.get() : null;
	}
	
	/**
	 * Shows a loading dialog, checks the archive with checkAppPackage off the main thread, then on
	 * the main thread either starts the installer or deletes the file, resets the status and shows
	 * an alert. The AsyncTask must be started from the main thread so its pre and post steps run
	 * there.
	 */
	public static void installAppWithResult(final AppInfo appInfo, final Activity context, final File file) {
		LocalFileManager.getInstance().grantPermission(file);
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				DialogUtil.showLoadDialog(context, context.getString(R.string.app_validity_check));
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				DialogUtil.closeLoadDialog();
				if(result) {
					context.startActivity(getInstallAppIntent(file));
				} else {
					if(file != null) {
						file.delete();
					}
					// updateAppStatus ignores this reset when the current state is DOWNLOADING,
					// DOWNLOAD_FAIL or DOWNLOAD_CANCELLED, but still notifies listeners.
					getAppManager().updateAppStatus(appInfo.mPkgName, appInfo.mVersionCode, AppStatus.APP_STATE_NOT_INSTALLED);
					final View contentView = View.inflate(context, R.layout.alarm_invalid_app, null);
					// The confirm button finds its dialog through the view tag, which is set below
					// before the dialog is shown.
					contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							((Dialog)contentView.getTag()).dismiss();
						}
					});
					Dialog dialog = new Dialog(context, R.style.ThemeDialog);
					// requestFeature must run before setContentView, or the platform throws.
					dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
					lp.alpha = 1;
					dialog.getWindow().setAttributes(lp);
					dialog.setContentView(contentView);
					contentView.setTag(dialog);
					dialog.show();
				}
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				return AppPackageValidator.checkAppPackage(file);
			}
		}.execute();
	}
	
	/**
	 * Returns the list for info, creating an empty one on first use; the re-check inside the lock
	 * keeps racing callers from installing two lists and losing one of them.
	 */
	private List<Reference<AppDownloadProgressListener>> getProgressListeners(final AppInfo info) {
		List<Reference<AppDownloadProgressListener>> listener = this.mProgressListenerMap.get(info);
		if(listener == null) {
			synchronized (this.mProgressListenerMap) {
				if((listener = this.mProgressListenerMap.get(info)) == null) {
					listener = new LinkedList<Reference<AppDownloadProgressListener>>();
					this.mProgressListenerMap.put(info, listener);
				}
			}
		}
		return listener;
	}
	
	/**
	 * Holds the listener weakly, so the caller must keep its own strong reference or the listener
	 * may be collected and silently skipped. Adding the same listener twice registers it twice.
	 */
	public final void addAppDownloadProgressListener(final AppInfo info, final AppDownloadProgressListener listener) {
		List<Reference<AppDownloadProgressListener>> listeners = this.getProgressListeners(info);
		synchronized (listeners) {
			listeners.add(new WeakReference<AppDownloadProgressListener>(listener));
		}
	}
	
	/**
	 * Removes the first entry that refers to this exact listener by identity and drops null
	 * entries met before it; entries whose referent was collected stay in place.
	 */
	public final void removeAppDownloadProgressListener(final AppInfo info, final AppDownloadProgressListener listener) {
		List<Reference<AppDownloadProgressListener>> listeners = this.getProgressListeners(info);
		synchronized (listeners) {
			for(Iterator<Reference<AppDownloadProgressListener>> iter = listeners.iterator(); iter != null && iter.hasNext();) {
				Reference<AppDownloadProgressListener> listenerRef = iter.next();
				if(null == listenerRef) {
					iter.remove();
					continue;
				}
				AppDownloadProgressListener toremove = listenerRef.get();
				if(toremove != null && toremove == listener) {
					iter.remove();
					break;
				}
			}
		}
	}
	
	/**
	 * Cancels the bound task if there is one and zeroes the stored progress. It marks the status
	 * CANCELLED only when a task existed and returned an AppInfo.
	 */
	public final void cancelTask(final AppInfo info) {
		Cancellable task = this.mTaskBinder.get(info);
		if(task != null) {
			task.cancel();
		}
		try {
			// setProgress throws unless the state is exactly DOWNLOADING, so the catch writes the
			// field by reflection to zero it in any state.
			this.getAppStatus(info.mPkgName, info.mVersionCode).setProgress(0);
		} catch(RuntimeException e) {
			try {
				Field field = AppStatus.class.getDeclaredField("mProgress");
				field.setAccessible(true);
				field.setInt(this.getAppStatus(info.mPkgName, info.mVersionCode), 0);
			} catch (Exception e1) {
				Log.e("AppManager.cancelTask()", "setProgress using reflection failed.");
			}
		}
		AppInfo appInfo = (task != null ? task.getAppInfo() : null);
		if(appInfo != null) {
			this.updateAppStatus(appInfo.mPkgName, appInfo.mVersionCode, AppStatus.APP_STATE_DOWNLOAD_CANCELLED);
		}
	}
	
	/**
	 * Returns the shared status for the pair, creating one in state APP_STATE_NOT_DEFINED on first
	 * use; later calls with the same pair return the same object.
	 */
	public final AppStatus getAppStatus(final String pkgname, final int version) {
		AppPackageWrapper key = AppPackageWrapper.forPackage(pkgname, version);
		AppStatus appStatus = this.mGlobalAppStatusMap.get(key);
		if(appStatus == null) {
			synchronized (this.mGlobalAppStatusMap) {
				if((appStatus = this.mGlobalAppStatusMap.get(key)) == null) {
					this.mGlobalAppStatusMap.put(key, appStatus = new AppStatus());
				}
			}
		}
		return appStatus;
	}
	
	/**
	 * Applies the new state unless the transition is refused, then notifies the attached entry's
	 * listeners with onStatusUpdate in either case, even when nothing changed.
	 */
	public final void updateAppStatus(final String pkgname, final int version, final long status) {
		AppStatus appStatus = this.getAppStatus(pkgname, version);
		long oldStatus = appStatus.getAppStatus();
		boolean statusUpdateAllowed = true;
		// Refused transitions: from DOWNLOADING to any lower value (including NOT_DEFINED, -1) or
		// to INSTALLING; to UPDATE_PENDING from any state; and from DOWNLOAD_FAIL or
		// DOWNLOAD_CANCELLED to NOT_INSTALLED or NOT_DEFINED. Example: from 4096 (DOWNLOADING), a
		// change to 1 (NOT_INSTALLED) is blocked while a change to 65536 (DOWNLOAD_COMPLETE)
		// passes.
		if((AppStatus.APP_STATE_DOWNLOADING == oldStatus && (status < AppStatus.APP_STATE_DOWNLOADING || AppStatus.APP_STATE_INSTALLING == status)) || AppStatus.APP_STATE_UPDATE_PENDING == status || 
				((AppStatus.APP_STATE_DOWNLOAD_FAIL == oldStatus || AppStatus.APP_STATE_DOWNLOAD_CANCELLED == oldStatus) && (status == AppStatus.APP_STATE_NOT_INSTALLED || status == AppStatus.APP_STATE_NOT_DEFINED))) {
			statusUpdateAllowed = false;
			Log.d(LOG_TAG, String.format("app status transformation from %d to %d is not allowd.", oldStatus, status));
		}
		if(statusUpdateAllowed) {
			appStatus.setStatus(status);
		}
		// Listeners are found through the entry attached under pkgname, regardless of version;
		// with no attached entry, or a collected one, no listener is called.
		AppInfo appInfo = getAttachedAppInfo(pkgname);
		if(appInfo != null) {
			List<Reference<AppDownloadProgressListener>> listeners = this.getProgressListeners(appInfo);
			List<Reference<AppDownloadProgressListener>> snapshot;
			// Copies the list under its lock and calls listeners outside it, so a listener can add
			// or remove listeners without a ConcurrentModificationException and without the lock
			// being held.
			synchronized (listeners) {
				snapshot = new LinkedList<Reference<AppDownloadProgressListener>>(listeners);
			}
			for(Reference<AppDownloadProgressListener> listenerRef : snapshot) {
				AppDownloadProgressListener listener = listenerRef.get();
				if(listener != null) {
					listener.onStatusUpdate(appInfo);
				}
			}
		}
	}
	
	/**
	 * Returns false when the package manager throws NameNotFoundException; a found package must
	 * also report the same name.
	 */
	public static boolean isAppInstalled(PackageManager packageManager, String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("AppManager", String.format("the package %s not installed", packageName));
		}
		return packageInfo != null && packageInfo.packageName.equals(packageName);
	}
	
}
