package com.dradador.jl.common.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.Exchanger;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An encapsulation of java.util.concurrent.ExecutorService. 
 * Use one single thread pool thoughout the whole app.
 */
public class CommonThreadPool {
    private static final String TAG = "CommonThreadPool";
    
	private static ExecutorService executor = Executors.newCachedThreadPool(
			new DefaultThreadFactory());
	private static ScheduledExecutorService scheduler; // for scheduled task, do late initialization .
	private static final AtomicInteger counter = new AtomicInteger(0);
	private static final Map<String, SynchronousQueue> transferMap = 
			new ConcurrentHashMap<String, SynchronousQueue>();
	private static final Map<String, Exchanger<Object>> exchangerPool = 
			new ConcurrentHashMap<String, Exchanger<Object>>();
	private static final TimeoutProcess timeoutMonitor = new TimeoutProcess(); 
	
	/* Prepare for use executeOnExecutor() to start an AsyncTask. */
	private static Method mExecuteOnExecutor;
	static {
	    // Daemon, so the monitor thread never keeps the process alive.
	    Thread timeoutThread = new Thread(timeoutMonitor, "CommonThreadPool-TimeoutProcess");
	    timeoutThread.setDaemon(true);
	    timeoutThread.start();
	    
		try {
			// Left null when the method is absent; executeAsyncTask then falls back to execute().
			mExecuteOnExecutor = AsyncTask.class.getDeclaredMethod("executeOnExecutor", 
					Executor.class, Object[].class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A factory for create Threads.
	 */
	public static final class DefaultThreadFactory implements ThreadFactory {
        /**
         * counter is shared and never reset, so thread numbers keep rising across pool rebuilds.
         */
        public Thread newThread(Runnable r) {
        	return new Thread(r, "CommonThreadPool-Pooled-Thread-"+counter.getAndIncrement());
        }
    }
	
	/**
	 * For transfer object between threads.
	 */
	public interface ResultReady<T> {
	    void onResultReady(T result);
	    void onTimeout();
	}
	
	/**
	 * Submit a Runnable task to thread pool.
	 * 
	 * @param r The runnable task.
	 * @return A Future indicate the state of task. 
	 */
	public static final Future<?> submit(Runnable r) {
	    // Rebuilds once the pool has been shut down, including a pool still finishing a shutdown.
	    if (executor.isShutdown()) {
	        // previous thread was shut down, so we need rebuild it.
	        rebuildThreadPool();
	    }
	    
		return executor.submit(r);
	}
	
	public static final synchronized ScheduledFuture<?> schedulePeriodicTask(Runnable r, long startAfter, long delay) {
	    // Created lazily with 10 core threads and recreated once terminated.
	    if (scheduler == null || scheduler.isTerminated()) {
	        scheduler = Executors.newScheduledThreadPool(10);
	    }
	    
		return scheduler.scheduleAtFixedRate(r, startAfter, delay, TimeUnit.MILLISECONDS);
	}

	public static final synchronized ScheduledFuture<?> submitDelayed(Runnable r, long startAfter) {
	    if (scheduler == null || scheduler.isTerminated()) {
            scheduler = Executors.newScheduledThreadPool(10);
        }
		return scheduler.schedule(r, startAfter, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * Transfer an object to a synchronous queue.
	 * 
	 * @param obj The object need to transfer.
	 * @return A unique key identify the the transfer action and can 
	 *                     be used to get element from queue.
	 */
	public static final <T> String asyncTransferObject(final T obj) {
		final String uniqueKey = UUID.randomUUID().toString();
		final SynchronousQueue<T> transferQueue = new SynchronousQueue<T>();
		transferMap.put(uniqueKey, transferQueue);

		Future<?> future = submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // put() blocks until a consumer takes the object. The monitor interrupts it
                    // after 10 s, so an object nobody collects does not hold a pool thread
                    // forever.
                    transferQueue.put(obj);
                } catch (InterruptedException e) {
                    Log.d(TAG, "Transfer thread interrupted, because we wait timeout.");
                }
            }
        });
		
		/* Timeout support, set transfer thread exits after 10s. */
		timeoutMonitor.addResource(future, 10*1000);
		
		return uniqueKey; 
	}
	
	/**
	 * Get an object from queue identified by the unique key.
	 * 
	 * @param uniqueKey The unique key, identify one object's queue.
	 * @param timeout The time to wait.
	 * @return The element if get successfully, null otherwise
	 */
    public static final <T> T getTransferedObject(String uniqueKey, long timeout) {
    	T result = null;
		// Removing first makes each key usable once. Returns null for an unknown key, on timeout
		// or on interrupt.
		SynchronousQueue<T> transferQueue = transferMap.remove(uniqueKey);
		if (transferQueue != null) {
			try {
				result = transferQueue.poll(timeout, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Log.e(TAG, "Interrupted because of timeout.");
			}
		}
		
		return result;
	}
	
    /**
     * Asynchronously get an object and process it in the callback.
     * 
     * @param uniqueKey The unique key, used to locate queue from where element get.
     * @param callback A callback be executed after we get the element from the 
     *                             transfer queue.
     * @param timeout The time to wait. If the handler doesn't get the element from 
     *                     the transfer queue after timeout, the callback's
     *                     <code>onTimeout()</code> is called.
     */
	public static final <T> void asyncGetTransferedObject(final String uniqueKey, 
			final ResultReady<T> callback, long timeout) {
	    // The key is removed before waiting, so each key is consumed once. An unknown key starts
	    // no task and never calls the callback.
	    final SynchronousQueue<T> transferQueue = transferMap.remove(uniqueKey);
		if (transferQueue != null) {
			Future<?> future = submit(new Runnable() {
                @Override
                public void run() {
                	T element = null;
                    try {
						element = transferQueue.take();
					} catch (InterruptedException e) {
						Log.e(TAG, "Interrupted because of timeout.");
					}
                    if (callback != null) {
                    	if (element != null) {
                    		callback.onResultReady(element);
                    	} else {
                    		callback.onTimeout();
                    	}
                    }
                }
            });
			// The task blocks in take() with no limit of its own. The monitor cancels it with
			// interruption after the timeout, element stays null and onTimeout() runs. A negative
			// timeout becomes 10000 ms.
			timeoutMonitor.addResource(future, timeout < 0 ? 10*1000 : timeout);
		}
	}
	
	/**
     * Exchange object between two threads. Each thread has an entry 
     * point to exchange objects.
     * 
     * @param obj The object want to exchange with exchange partner.
     * @param key A unique key to acquire <code>Exchanger.</code>
     * @return The object from partner thread, or NULL.
     */
    @SuppressWarnings("unchecked")
    public static final <V> V exchangeObject(V obj, String key) {
        V result = null;
        
        // Both partners must pass the same key. The Exchanger stays in the pool after the exchange
        // and is reused by later calls with that key.
        Exchanger<V>exchanger = exchangerForKey(key);
        
        try {
            result = exchanger.exchange(obj);
        } catch (InterruptedException e) {}
        
        return result;
    }

    /**
     * Exchange object between two threads. Each thread has an entry 
     * point to exchange objects.
     * 
     * @param obj The object want to exchange with exchange partner.
     * @param key A unique key to acquire <code>Exchanger.</code>
     * @return The object from partner thread, or NULL.
     */
    public static final <V> V exchangeObject(V obj, String key, long time,
            TimeUnit unit) throws TimeoutException {
        V result = null;

        Exchanger<V> exchanger = exchangerForKey(key);
        
        try {
            // Throws TimeoutException if no partner arrives within time. Returns null if
            // interrupted.
            result = exchanger.exchange(obj, time, unit);
        } catch (InterruptedException e) {}
        
        return result;        
    }
    
    @SuppressWarnings("unchecked")
    private static final <V> Exchanger<V> exchangerForKey(String key) {
        Exchanger<Object> exchanger = exchangerPool.get(key);
        
        if (exchanger == null) {
            // The second get under the lock ensures only one Exchanger is ever stored per key, so
            // two threads using the same key meet on the same instance.
            synchronized (exchangerPool) {
                exchanger = exchangerPool.get(key);
                if (exchanger == null) {
                    exchanger = new Exchanger<Object>();
                    exchangerPool.put(key, exchanger);
                }
            }
        }
        
        return (Exchanger<V>) exchanger;
    }
    
	/**
	 * Terminate the thread pool. Wait 5 seconds for remaining tasks to 
	 * finish.
	 */
	public static final void terminate() {
		// Waits at most 5 s and does not interrupt running tasks. A later submit() rebuilds the
		// pool once it has been shut down.
		executor.shutdown();
		try {
			executor.awaitTermination(5000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Log.e(TAG, "Thread interrupted.");
		}
	}
	
	/**
	 * Execute an AsyncTask. If current android platform support executeOnExecutor() 
	 * method, then we will use it to start the AsyncTask, so all AsyncTask in our 
	 * application will execute in the CommonThreadPool-Pooled-Thread-0(...n) threads. If 
	 * current android platform doesn't support executeOnExecutor() method, then we 
	 * fall back to execute().
	 */
	public static final <Params, Progress, Result> 
	        AsyncTask<Params, Progress, Result> executeAsyncTask(
	                AsyncTask<Params, Progress, Result> task, Params... params) {
	    if (mExecuteOnExecutor != null) {
	        try {
                // Runs the task on the cached pool. If invoke fails, the error is logged and the
                // task is returned without being started.
                mExecuteOnExecutor.invoke(task, executor, params);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
	    } else {
	        task.execute(params);
	    }
	    
	    return task;
	}

	/**
	 * Recreate the thread pool. Called when the previous pool has 
	 * been shut down.
	 */
	private static final void rebuildThreadPool() {
		// The old pool, already shut down, finishes its running tasks on its own threads.
		// The new pool uses the same factory, so thread names continue from the shared counter.
		executor = Executors.newCachedThreadPool(new DefaultThreadFactory());
	}
	
	/**
	 * A delayed support for threads transfer data by <code>SynchronousQueue.</code>
	 */
	private static final class TimeoutSupport implements Delayed {
		private long MILLI_ORIGINE = System.currentTimeMillis(); 
		private Future<?> future;
		private long delay;
		
		private TimeoutSupport(Future<?> future, long delay) {
			this.future = future;
			this.delay = delay;
		}
		
		public int compareTo(Delayed another) {
			// Orders by remaining time, so the DelayQueue head is the entry that expires first.
			return (int)(getDelay(TimeUnit.MILLISECONDS) - another.getDelay(TimeUnit.MILLISECONDS));
		}

		public long getDelay(TimeUnit unit) {
			// Remaining time is origin plus delay minus now. For delay 10000 created at t = 0, the
			// value at t = 4000 is 6000. It turns negative once expired.
			return unit.convert(MILLI_ORIGINE + delay - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
		}

		private void timeout() {
			// Interrupts the task only if it has not already finished.
			if (future != null && !future.isDone()) {
				// cancel it!
				future.cancel(true);
			}
		}
	}

	private static final class TimeoutProcess implements Runnable {
		private DelayQueue<TimeoutSupport> resources = new DelayQueue<TimeoutSupport>();

	    private final void addResource(Future<?> s, long timeout) {
			TimeoutSupport item = new TimeoutSupport(s, timeout);
			resources.add(item);
		}

		public void run() {
			// Runs for the life of the process. take() blocks until the head has expired, then
			// that task is cancelled if still running.
			while(true) {
				TimeoutSupport delayedItem = null;
				try {
					delayedItem = resources.take();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				if (delayedItem != null) {
					delayedItem.timeout();	
				}
			}
		}
	}
}
