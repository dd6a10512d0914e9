/*
 * Finds and opens the first back-facing camera and turns a camera's preview to match the screen
 * rotation. It reaches Camera.getNumberOfCameras, open(int), getCameraInfo and the CameraInfo
 * facing and orientation fields through reflection, looked up once in the static initializer and
 * shared by all calls. When the CameraInfo class cannot be loaded, every handle stays null, and
 * both public methods fall back to Camera.open() and a fixed 90 degrees. The id held in the
 * returned CameraHolder is the cameraId that setDisplayOrientation expects.
 */
package com.dradador.jl.common.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CameraCompatibleHelper {
    private static final String LOG_TAG = "CameraCompatibleHelper";
    
    /**
     * Each handle is null when its lookup failed, and all stay null when mCameraInfoCls could not
     * be loaded.
     */
    private static Method mGetCameraNumberMethod = null;
    private static Method mGetCameraInfoMethod = null;
    private static Method mOpenCameraWithId = null;
    private static Field mFacingField = null;
    private static Field mOrientationField = null;
    private static Class<?> mCameraInfoCls = null;
    private static final String CAMERA_INFO_CLASS = "android.hardware.Camera$CameraInfo";
    
    static {
        try {
            mCameraInfoCls = Class.forName(CAMERA_INFO_CLASS);
        }catch (ClassNotFoundException e) {
            Log.d(LOG_TAG, "the class ".concat(CAMERA_INFO_CLASS).concat(" not found."));
        }
        
        // Lookups run only when the class loaded, but any one of them can still come back null;
        // invoking a null handle later throws, and that lands in the callers' catch-all fallbacks.
        if (mCameraInfoCls != null) {
            mGetCameraNumberMethod = getReflectiveMethod(Camera.class, "getNumberOfCameras");
            mOpenCameraWithId = getReflectiveMethod(Camera.class, "open", int.class);
            mGetCameraInfoMethod = getReflectiveMethod(Camera.class, "getCameraInfo", int.class, mCameraInfoCls);
            mFacingField = getReflectiveField(mCameraInfoCls, "facing");
            mOrientationField = getReflectiveField(mCameraInfoCls, "orientation");
        }
    }
    
    /**
     * Return the camera with back-facing, return NULL if such camera do
     * not exists.
     * 
     * @return CameraHolder that hold camera instance and camera id.
     **/
    public static CameraHolder getBackfacingCamera() {
        Object info;
        Camera c = null;
        int cameraId = 0;
         
        if (mCameraInfoCls != null) {
            try {
                // One CameraInfo instance is reused for every camera, and each getCameraInfo call
                // overwrites its facing and orientation fields.
                info = mCameraInfoCls.newInstance();
                
                // With zero cameras, or none reporting back-facing, the loop ends with c still
                // null, so the method returns null without trying Camera.open().
                int temp = (Integer) mGetCameraNumberMethod.invoke(null);
                for (int i=0; i<temp; i++) {
                    mGetCameraInfoMethod.invoke(null, i, info);
                    if (isBackfacing(info)) {
                        c = (Camera) mOpenCameraWithId.invoke(null, i);
                        cameraId = i;
                        break;
                    }
                }
            } catch (Exception e) {
                // fall back when can not successfully get the back-facing camera
                c = Camera.open();
                e.printStackTrace();
            } 
        } else {
            // CameraInfo not available, fall back to the default camera
            c = Camera.open();
        }
            
        // Reached with null from the empty loop, or when the Camera.open() fallback itself yields
        // null.
        if (c == null) {
            Log.e(LOG_TAG, "NO back camera found.");
            return null;
        }
        
        // cameraId stays 0 on both fallback paths, whichever camera Camera.open() chose.
        return new CameraHolder(c, cameraId);
    }
    
    /**
     * Set the camera display orientation, keep the preview orientation can adaptive
     * to device's physical orientation.
     * 
     * @param context The context that this function be called in.
     * @param cameraId The camera id of the camera that want set the display orientation.
     * @param camera The camera that want to set the display orientation.
     */
    public static void setDisplayOrientation(Context context, int cameraId, Camera camera) { 
        int displayDegree = 0;
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        
        // Maps the Surface rotation constant to degrees; an unknown value leaves displayDegree at
        // 0.
        switch (windowManager.getDefaultDisplay().getRotation()) {
        case Surface.ROTATION_0:
            try {
                displayDegree = 0;
            } catch (Exception e) {
                camera.setDisplayOrientation(90);
                e.printStackTrace();
                return;
            }
            break;
        case Surface.ROTATION_90:
            try {
                displayDegree = 90;
            } catch (Exception e) {
                camera.setDisplayOrientation(90);
                e.printStackTrace();
                return;
            }
            break;
        case Surface.ROTATION_180:
            try {
                displayDegree = 180;
            } catch (Exception e) {
                camera.setDisplayOrientation(90);
                e.printStackTrace();
                return;
            }
            break;
        case Surface.ROTATION_270:
            try {
                displayDegree = 270;
            } catch (Exception e) {
                camera.setDisplayOrientation(90);
                e.printStackTrace();
                return;
            }
            break;
        default:
            break;
        }
        
        if (mCameraInfoCls == null) {
            // CameraInfo not available
            camera.setDisplayOrientation(90);
            return;
        }
        
        int orientationDegree = 0;
        // Kept at 90 when the facing value is neither 0 nor 1, or when the info cannot be read.
        int result = 90;
        try {
            Object info = mCameraInfoCls.newInstance();
            mGetCameraInfoMethod.invoke(null, cameraId, info);
            
            // Front camera with sensor orientation 270 and display at 0 degrees: (270 + 0) % 360 =
            // 270, then (360 - 270) % 360 = 90.
            if (isFrontfacing(info)) {
                orientationDegree = getOrientationInt(info);
                result = (orientationDegree + displayDegree) % 360;
                result = (360 - result) % 360;
            } else if (isBackfacing(info)) {
                orientationDegree = getOrientationInt(info);
                result = (orientationDegree - displayDegree + 360) % 360;
            }
            
            camera.setDisplayOrientation(result);
        } catch (Exception e) {
            camera.setDisplayOrientation(90);
            e.printStackTrace();
        } 
    }
    
    /**
     * Returns 90 when the orientation field is missing or cannot be read, which matches the
     * fallback used elsewhere.
     */
    private static int getOrientationInt(Object cameraInfo) {
        try {
            if (mOrientationField != null) {
                return mOrientationField.getInt(cameraInfo);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        
        return 90;
    }

    private static boolean isBackfacing(Object cameraInfo) {
        try {
            if (mFacingField != null) {
                return mFacingField.getInt(cameraInfo) == 0; /* CameraInfo.CAMERA_FACING_BACK */
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    private static boolean isFrontfacing(Object cameraInfo) {
        try {
            if (mFacingField != null) {
                return mFacingField.getInt(cameraInfo) == 1; /* CameraInfo.CAMERA_FACING_FRONT */
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } 
        
        return false;
    }
    
    /**
     * Makes the method accessible and returns null on SecurityException or NoSuchMethodException,
     * so callers must treat null as unavailable.
     */
    private static Method getReflectiveMethod(Class<?> hostCls, String methodName, Class<?>... parameterTypes) {
        try {
            Method method = hostCls.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.d(LOG_TAG, "the method ".concat(methodName).
                    concat(" not found in class ").
                    concat(hostCls.getCanonicalName()));
        }
        
        return null;
    }
    
    /**
     * Catches only NoSuchFieldException; any other exception from the lookup propagates out of the
     * static initializer.
     */
    private static Field getReflectiveField(Class<?> hostCls, String fieldName) {
        Field field = null;
        try {
            field = hostCls.getDeclaredField(fieldName);
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.d(LOG_TAG, "the field ".concat(fieldName).
                    concat(" not defined in class ").
                    concat(hostCls.getCanonicalName()));
        }
        return field;
    }
    
    /**
     * Hold the camera object that get from the camera service and the camera's id.
     */
    public static final class CameraHolder {
        private Camera mCamera;
        private int mCameraId;
        
        /**
         * Private, so instances come only from getBackfacingCamera.
         */
        private CameraHolder(Camera camera, int cameraId) {
            mCamera = camera;
            mCameraId = cameraId;
        }
        
        public final Camera getCamera() {
            return mCamera;
        }
        
        public final int getCameraId() {
            return mCameraId;
        }
    }
}
