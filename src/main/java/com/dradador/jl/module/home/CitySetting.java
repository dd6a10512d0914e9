/*
 * A process-wide singleton that maps a fixed set of region names to four-digit organisation codes
 * and keeps a list of listeners to be told when the city changes. Callers register listeners on
 * the single instance, and any call to notifys runs each one in registration order. destory
 * empties and drops the list and clears the singleton, so the next getInstance builds a fresh
 * object.
 */
package com.dradador.jl.module.home;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CitySetting {
  private static CitySetting setting = null;
  /**
   * Filled once in the static block; getOrgID returns null for any name that is not an exact key
   * here.
   */
  private static Map<String, String> ORGIDS = new HashMap<String, String>();

  static {
    ORGIDS.put("吉林省长春市", "0000");
    ORGIDS.put("吉林省吉林市", "0001");
    ORGIDS.put("吉林省四平市", "0002");
    ORGIDS.put("吉林省辽源市", "0003");
    ORGIDS.put("吉林省通化市", "0004");
    ORGIDS.put("吉林省白山市", "0005");
    ORGIDS.put("吉林省白城市", "0006");
    ORGIDS.put("吉林省松原市", "0007");
    ORGIDS.put("吉林省延边朝鲜族自治州", "0008");
    ORGIDS.put("吉林省长白山保护开发区", "0009");
    ORGIDS.put("吉林省梅河口", "0010");
    ORGIDS.put("吉林省公主岭", "0011");
  }

  public interface ChangeCityListener {
    void notifyChangeCity();
  }

  /**
   * Copy-on-write, so notifys loops over a snapshot and listeners may add or remove themselves
   * during a notification without breaking the loop.
   */
  private CopyOnWriteArrayList<ChangeCityListener> listeners = new CopyOnWriteArrayList<ChangeCityListener>();

  public static CitySetting getInstance() {
    // Locking on the class means two threads calling at the same time still share one instance.
    synchronized (CitySetting.class) {
      if (setting == null)
        setting = new CitySetting();
    }
    return setting;
  }

  public static String getOrgID(String city) {
    return ORGIDS.get(city);
  }

  private CitySetting() {
    
  }

  public void addChangeCityListener(ChangeCityListener listener) {
    this.listeners.add(listener);
  }

  public void removeChangeCityListener(ChangeCityListener listener) {
    this.listeners.remove(listener);
  }

  public void notifys() {
    for (ChangeCityListener l : this.listeners) {
      l.notifyChangeCity();
    }
  }
  
  /**
   * The old instance must not be used afterwards, because its listener list is null; callers
   * should fetch a new one through getInstance.
   */
  public void destory() {
    listeners.clear();
    listeners = null;
    setting = null;
  }
}
