/*
 * Creates a city table and inserts three rows over a connection borrowed from writePool, then
 * reads them back in id order through readPool. Each connection goes back to the pool it came
 * from. The final release balances the single getInstance call.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import com.pridavex.dbpool.DBConnectionManager;
import com.pridavex.dbpool.ReadWriteDBPool;

/**
 * 调用者的用法：经 writePool 写入，经 readPool 读出，最后 release()。
 */
public class Example {

    public static void main(String[] args) throws Exception {
        DBConnectionManager manager = DBConnectionManager.getInstance();

        Connection con = manager.getConnection(ReadWriteDBPool.writePool);
        Statement create = con.createStatement();
        create.execute("create table city (id number primary key, name varchar2(40))");
        create.close();
        PreparedStatement insert = con.prepareStatement("insert into city (id, name) values (?, ?)");
        String[] names = {"北京", "上海", "广州"};
        for (int i = 0; i < names.length; i++) {
            insert.setInt(1, i + 1);
            insert.setString(2, names[i]);
            insert.executeUpdate();
        }
        insert.close();
        manager.freeConnection(ReadWriteDBPool.writePool, con);

        // Waits up to 2000 ms for a connection. The rows inserted above are only found if readPool
        // reaches the same database as writePool.
        con = manager.getConnection(ReadWriteDBPool.readPool, 2000);
        Statement query = con.createStatement();
        ResultSet rs = query.executeQuery("select id, name from city order by id");
        while (rs.next()) {
            System.out.println("读出: " + rs.getInt(1) + " " + rs.getString(2));
        }
        rs.close();
        query.close();
        manager.freeConnection(ReadWriteDBPool.readPool, con);

        // The pool name is unknown, so the manager returns null rather than throwing, and this
        // prints null.
        System.out.println("不存在的连接池: " + manager.getConnection("noSuchPool"));

        manager.release();
    }
}
