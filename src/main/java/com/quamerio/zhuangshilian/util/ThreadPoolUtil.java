/*
 * Builds, when the class loads, one shared thread pool for background work and one Handler on the
 * main looper, exposed through runOnBackgroundThread and runOnMainThread. Pool sizes come from the
 * CPU count. ThreadPoolExecutor starts threads beyond the core count only when its queue refuses a
 * task, and an unbounded LinkedBlockingQueue accepts tasks until it holds Integer.MAX_VALUE of
 * them. Busy core threads therefore make tasks wait in the queue rather than enlarging the pool.
 */
package com.quamerio.zhuangshilian.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtil {
    private static int CORE_POOL_SIZE = 0; // 核心线程数
    private static int MAX_POOL_SIZE = 0;  // 最大线程数
    private static long KEEP_ALIVE_TIME = 0;// 线程池中超过corePoolSize数目的空闲线程最大存活时间；
    private static TimeUnit sTimeUnit = TimeUnit.MILLISECONDS;  // keepAliveTime参数的时间单位
    private static BlockingQueue<Runnable> workQueue;//线程池中的任务队列
    private static ThreadFactory sThreadFactory;
    private static RejectedExecutionHandler sRejectedExecutionHandler;
    private static ThreadPoolExecutor sThreadPoolExecutor;
    private static Handler sHandler;

    private ThreadPoolUtil() {
    }

    /**
     * 这个静态代码块里面会预先初始化好线程池
     */
    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // On a 4-core device this gives 5 core threads and a maximum of 10.
        CORE_POOL_SIZE = cpuCount + 1;
        MAX_POOL_SIZE = CORE_POOL_SIZE * 2;
        // 10000 ms, which applies only to threads above the core count.
        KEEP_ALIVE_TIME = 10 * 1000; // 核心线程数以外的线程空闲存活时间
        sTimeUnit = TimeUnit.MILLISECONDS;
        workQueue = new LinkedBlockingQueue<>();
        sThreadFactory = new SampleThreadFactory(); //线程工厂对象
        // Rejected tasks are dropped with no log or exception, so a caller gets no sign that its
        // Runnable never ran.
        sRejectedExecutionHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // 被拒绝的任务直接丢弃
            }
        };

        sThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, sTimeUnit, workQueue, sThreadFactory, sRejectedExecutionHandler);
        // Bound to the main looper, so posted runnables run on the UI thread whichever thread
        // first loads this class.
        sHandler = new Handler(Looper.getMainLooper());  // 主线程Handler
    }

    /**
     * 定义执行后台任务的方法
     *
     * @param runnable 执行的线程对象
     */
    public static void runOnBackgroundThread(Runnable runnable) {
        // Returns at once. The task runs on a pool thread once one is free, or waits in the queue
        // until then.
        sThreadPoolExecutor.execute(runnable);
    }

    /**
     * 定义执行主线程（UI线程）任务的方法
     *
     * @param runnable 执行的线程对象
     */
    public static void runOnMainThread(Runnable runnable) {
        sHandler.post(runnable);
    }

    /***
     * 定义线程工厂类，不用Java默认的实现
     */
    private static class SampleThreadFactory implements ThreadFactory {
        private final ThreadGroup group;
        private final AtomicInteger threadCount;

        SampleThreadFactory() {
            SecurityManager manager = System.getSecurityManager();
            // Threads join the security manager's thread group when one is installed, and
            // otherwise the group of the thread that created the factory.
            this.group = manager != null
                    ? manager.getThreadGroup()
                    : Thread.currentThread().getThreadGroup();
            this.threadCount = new AtomicInteger();
        }

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            // Names run ThreadPool-Thread-1, -2 and so on, from a counter that starts at 1 for
            // this factory.
            Thread thread = new Thread(this.group
                    , runnable
                    , "ThreadPool-Thread-" + this.threadCount.incrementAndGet());
            // A new thread inherits daemon status and priority from its creator, so both are reset
            // to non-daemon and normal priority.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }
}
