/*
 * Small Android UI helpers: visibility toggles, typed findViewById lookups, a single reused Toast
 * with basic deduplication, and conversion between pixels and density-independent pixels.
 */
package com.dradador.jl.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * UI工具类
 *
 */
public class UiUtil {
    
    /**
     * Only VISIBLE views are hidden. An INVISIBLE view is left as it is, and null is ignored.
     */
    public static void hideView(View view){
        if(view != null && view.getVisibility() == View.VISIBLE){
            view.setVisibility(View.GONE);
        }
    }
    
    /**
     * Only GONE views are shown, so an INVISIBLE view stays invisible.
     */
    public static void showView(View view){
        if(view != null && View.GONE == view.getVisibility()){
            view.setVisibility(View.VISIBLE);
        }
    }
    
    public static TextView getTextView(int id, View view){
        // The cast throws ClassCastException if the id belongs to a different kind of view.
        return (TextView) view.findViewById(id);
    }
    
    public static TextView getTextView(Activity activity, int id){
        return (TextView) activity.findViewById(id);
    }
    
    public static EditText getEditText(int id, View view){
        return (EditText) view.findViewById(id);
    }
    
    public static EditText getEditText(Activity activity, int id){
        return (EditText) activity.findViewById(id);
    }
    
    public static ImageView getImageView(int id, View view){
        return (ImageView) view.findViewById(id);
    }
    
    public static ImageView getImageView(Activity activity, int id){
        return (ImageView) activity.findViewById(id);
    }
    
    public static ScrollView getScrollView(Activity activity, int id){
        return (ScrollView) activity.findViewById(id);
    }
    
    public static Button getButton(int id, View view){
        return (Button) view.findViewById(id);
    }
    
    public static Toast INSTANCE = null;
    
    private static long PRE_TIME = 0;
    private static String PRE_MSG;
    private static long NEXT_TIME = 0;

    // 复用同一个Toast，内容不同时替换文字
    public static void toast(Context context, String msg) {
        // The first call creates the shared Toast from this context and leaves PRE_MSG unset. A
        // second call with the same text therefore still takes the replace branch, and only that
        // branch records PRE_MSG.
        if (UiUtil.INSTANCE == null) {
            UiUtil.INSTANCE = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            UiUtil.INSTANCE.show();        
            PRE_TIME = System.currentTimeMillis();
        } else {
            NEXT_TIME = System.currentTimeMillis();
            if (msg.equals(PRE_MSG)) {
                // A repeated message is shown again only when some time has passed since PRE_TIME.
                if (NEXT_TIME - PRE_TIME > 0) {
                    UiUtil.INSTANCE.show();          
                }
            }else{
                PRE_MSG=msg;
                UiUtil.INSTANCE.setText(msg);
                UiUtil.INSTANCE.show();      
            }
        }
        // Runs on every call and overwrites the PRE_TIME set just above. After the first call
        // PRE_TIME becomes NEXT_TIME, which is still 0.
        PRE_TIME = NEXT_TIME;
    }
    
    public static int pix2dip(Context context,float pixValue){
       final float scale = context.getResources().getDisplayMetrics().density;
       // Adding 0.5 before truncating rounds to the nearest integer. At density 2.0, 45 px gives
       // 22.5 + 0.5 = 23 dip.
       return (int) (pixValue / scale + 0.5f);
    }
    
    public static int dip2px(Context context,float dpValue){
       final float scale = context.getResources().getDisplayMetrics().density;
       // At density 1.5, 10 dp gives 15.0 + 0.5 = 15.5, which truncates to 15 px.
       return (int) (dpValue * scale + 0.5f);
    }
}
