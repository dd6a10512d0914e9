/*
 * Implements a double-press exit. The first call sets a static flag, shows a toast and schedules a
 * Timer to clear the flag after 2000 ms. A second call inside that window saves
 * HomeFragmentNew.myList through SharedPrefManager, brings the home screen forward and kills the
 * process. Each call that returns also logs the flag and the runtime memory figures.
 */
package com.dradador.jl.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dradador.jl.helper.SharedPrefManager;
import com.dradador.jl.ui.home.HomeFragmentNew;

import java.util.Timer;
import java.util.TimerTask;

public class AppExitUtil {

    /**
     * Shared across calls; it is set on the calling thread and cleared on the Timer's thread.
     */
    private static Boolean isExit = false;

    public static boolean exitApp(Context context) {
        if (!isExit) {
            isExit = true;
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // 利用Timer在2秒后重置退出状态
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            //将内存中的列表保存到sp
            SharedPrefManager.setUserList(HomeFragmentNew.myList);
            // Starts the launcher's home screen as a new task, so the app leaves the foreground
            // before its own process is killed.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(home);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

        Log.e("AppExitUtil-->>exitApp：",""+isExit);

        //只拿到程序运行时最大可用内存
        long maxMemory = Runtime.getRuntime().maxMemory();
        //当前时刻程序运行时内存
        long total = Runtime.getRuntime().totalMemory();
        //空闲内存
        long free = Runtime.getRuntime().freeMemory();
        Log.e("AppExitUtil-->>exitApp：","最大内存："+maxMemory);
        Log.e("AppExitUtil-->>exitApp：","占用内存："+total);
        Log.e("AppExitUtil-->>exitApp：","空闲内存："+free);
        // The second-press branch ends the process, so in practice this point is reached after a
        // first press and returns true.
        return isExit;

    }
}
