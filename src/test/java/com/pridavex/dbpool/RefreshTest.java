/*
 * Checks that a pool closes and reopens its longest-idle connections by comparing H2 session ids
 * before and after. refreshPool is triggered by returning connections, and timerPool is run
 * directly as a TimerTask. Both tests share one manager, which is opened before all tests and
 * released after them.
 */
package com.pridavex.dbpool;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RefreshTest {

    private static DBConnectionManager manager;

    @BeforeAll
    static void open() {
        manager = DBConnectionManager.getInstance();
    }

    @AfterAll
    static void close() {
        manager.release();
    }

    @Test
    void returnAfterConnsumBorrowingsRefreshesLongestIdle() throws Exception {
        // refreshPool: 10 个空闲连接，CONNSUM 2，REFRESHCONN 3
        List<Integer> before = TestDB.sessions("refresh");
        // 刷新线程等池锁：别的线程持锁时空闲连接不变
        synchronized (manager.pools.get("refreshPool")) {
            // Holding the pool's monitor makes the refresh wait, so these three borrow-return
            // cycles finish before any connection is replaced.
            for (int i = 0; i < 3; i++) {
                manager.freeConnection("refreshPool", manager.getConnection("refreshPool"));
            }
            // If the refresh did not wait for the lock, 500 ms would give it time to change the
            // sessions, and the equality check below would fail.
            Thread.sleep(500);
            assertEquals(before, TestDB.sessions("refresh"));
        }
        // 借出过的前 3 个回到尾部，空闲最久的是第 4 到第 6 个
        assertReplaced("refresh", before, before.subList(3, 6));
    }

    @Test
    void timerRunRefreshesLongestIdle() throws Exception {
        // timerPool: 10 个空闲连接，REFRESHCONN 3
        List<Integer> before = TestDB.sessions("timer");
        Timer timer = new Timer(true);
        // The pool is a TimerTask, so a delay of 0 runs one refresh pass on the timer's daemon
        // thread.
        timer.schedule((DBConnectionPool) manager.pools.get("timerPool"), 0);
        assertReplaced("timer", before, before.subList(0, 3));
        timer.cancel();
    }

    // 等刷新做完：closed 中的连接都已关闭，其余保留，并新开同样多个
    private static void assertReplaced(String db, List<Integer> before, List<Integer> closed) throws Exception {
        List<Integer> after = TestDB.sessions(db);
        // Polls every 50 ms, up to 100 times (about 5 s), until the session count is restored and
        // none of the closed ids remain.
        for (int i = 0; i < 100 && (after.size() < before.size() || !Collections.disjoint(after, closed)); i++) {
            Thread.sleep(50);
            after = TestDB.sessions(db);
        }
        List<Integer> kept = new ArrayList<>(before);
        kept.removeAll(closed);
        assertTrue(Collections.disjoint(after, closed), "closed: " + closed + ", after: " + after);
        assertTrue(after.containsAll(kept));
        assertEquals(before.size(), after.size());
    }
}
