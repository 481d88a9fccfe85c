package com.pridavex.dbpool;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ConfigTest {

    @Test
    void getInstanceRegistersDriversAndOpensListedPools() throws Exception {
        DBConnectionManager manager = DBConnectionManager.getInstance();
        try {
            // 无法载入的 DRIVER 被跳过，其余照常注册
            assertEquals(1, manager.drivers.size());
            assertEquals("org.h2.Driver", manager.drivers.get(0).getClass().getName());
            // 每个池打开 MINCONN 个连接：readPool 和 writePool 各 2 个，capPool 的 3 个被 MAXCONN 限为 2 个
            assertEquals(4, TestDB.sessions("test").size());
            assertEquals(2, TestDB.sessions("cap").size());
            // badPool 有空元素，解析到此结束：之前的池都在，它和之后的 afterPool 没有创建
            assertNotNull(manager.getConnection("capPool"));
            assertNull(manager.getConnection("badPool"));
            assertNull(manager.getConnection("afterPool"));
        } finally {
            manager.release();
        }
    }
}
