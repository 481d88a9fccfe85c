/*
 * Holds the connections for one database URL: idle ones sit in a list, and a counter tracks how
 * many are handed out. getConnection reuses the oldest idle connection after a test query, or
 * opens a new one while the counter is below the maximum. The manager raises the counter through
 * setAllocatedCon after each hand-out, and freeConnection lowers it, returns or closes the
 * connection and wakes waiting callers. Once more than CONNSUM reuses are counted, the next
 * freeConnection starts a thread running refreshConn, which replaces some of the oldest idle
 * connections; run lets a Timer do the same.
 */
package com.pridavex.dbpool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.TimerTask;

/**
 * <p>Title: db pool core</p>
 * <p>Description: 数据库连接池</p> 增强版
 * Pool that keeps idle connections in a list and counts handed-out ones; every public method
 * that touches the list is synchronized on the pool.
 */
public class DBConnectionPool extends TimerTask {
    private String name;			   // 连接池名字
    private String password;		   // 密码
    private String url;				   // 连接池URL
    private String user;			   // 用户名

    private int CONNSUM;			   //每多少次刷新一较连接集合

    private int minConn;			   //最小连接数
    private int maxConn;			   //最大连接数
    /**
     * Raised by setAllocatedCon and lowered by freeConnection; getConnection itself never changes
     * it, so callers must pair them.
     */
    private int allocatedCon = 0;      //已用连接数
    private int REFRESHCONN;		   //每次刷新的连接数
    /**
     * Counts reuses from the idle list since the last refresh; starts at 0 and is set to 1 when a
     * refresh thread starts.
     */
    private int sumC;					   //计数，看他达到多少时，离连接集合刷新一次

    private java.util.ArrayList idleConPool = new java.util.ArrayList(); // Java 连接集合

    public DBConnectionPool(String name, String URL, String user,
							String password, int minConn, int maxConn,
							int connsum,int rconn) {

        // trim needs non-null name, URL, user and password; a null here throws
        // NullPointerException.
        this.name = name.trim();
        this.url = URL.trim();
        this.user = user.trim();
        this.password = password.trim();

        this.minConn = minConn;
        this.maxConn = maxConn;
        this.CONNSUM=connsum;
        this.REFRESHCONN=rconn;
        // Opens the minimum connections now, so building a pool waits on the database.
        init();
    }


    protected void init() {
        java.sql.Connection conn = null;
        if (idleConPool == null) {
        	idleConPool = new java.util.ArrayList();
        }
        // Caps minConn at maxConn, e.g. min 10 with max 5 opens 5; connections that fail to open
        // are skipped, so the list may hold fewer.
        if (minConn > maxConn) minConn = maxConn;
        for (int i = 0; i < minConn; i++) {
        	conn = newConnection();
        	if (conn != null) {
        		idleConPool.add(conn);
        	}
        }
    }


    //释放一个连接，此时是把此连接放入Java 集合中
    public synchronized void freeConnection(java.sql.Connection con) {
        //将指定连接加入到此可用连接池中，如超出连接池最大值
        //则释放此连接
        if (con != null) {
            // Auto-commit is restored so the next borrower does not get the manual-commit mode a
            // previous user may have set.
            try{con.setAutoCommit(true);}catch(SQLException e1){e1.printStackTrace();}
            // Compares the count before this return is subtracted: with maxConn 10, a return while
            // 9 or more are counted closes the connection, while at 8 or fewer it goes back to the
            // idle list.
            if(allocatedCon>(maxConn-2)){
            	closeConnection(con);
            } else{
            	idleConPool.add(con);
            }
        }

        // The count drops even when a null connection is passed in.
        allocatedCon--;
        // Wakes the callers waiting in getConnection(timeout).
        notifyAll();

        // With CONNSUM 100, the first return after the 101st reuse starts a refresh and sumC
        // restarts at 1; a CONNSUM of 0 or less turns this off.
        if (sumC > CONNSUM && CONNSUM>0) {
        	sumC=1;
        	ConnectionThread cth = new ConnectionThread();
        	Thread thread = new Thread(cth);
        	thread.start();
        }
    }


    /**
     * 从池中返回一个可用的连接，如已分配连接数达到最大值则抛出NoFreeConnectionException
     * @return java.sql.Connection
     */
    public synchronized java.sql.Connection getConnection() throws NoFreeConnectionException {

    	java.sql.Connection con = null;
    	System.out.println("@@@@目前集合的连接数为："+idleConPool.size());
    	System.out.println("@@@@目前正在使用的连接数为: " + allocatedCon);
        // Reuse takes the head of the list, the oldest entry, since freeConnection and refreshConn
        // append at the tail.
        if (idleConPool.size() > 0) {
        	sumC++;
            //如果此空闲连接池中有可用连接，则使用它
            con = (java.sql.Connection) idleConPool.get(0);
            idleConPool.remove(0);
            try{
            	// A closed connection is discarded and the method recurses, taking the next idle
            	// one or opening a new one; a connection whose check throws is replaced the same
            	// way.
            	if(con.isClosed() || con == null){
            		con.close();
            		con=getConnection();
            	}
            }
            catch(java.sql.SQLException e2){
            	con=getConnection();
            }
            // A connection that fails the test query is closed, and the method tries again; null
            // (no connection could be opened) is returned as it is.
            if(con != null && !testConn(con)){
            	con=getConnection();
            }
        } else {
        	//如果此池中的可用连接用完了，则新建连接
            if (allocatedCon>=maxConn) {
                System.out.println("error ========= 现在已分配数为: " + allocatedCon + "连接池为： " + name);
                throw new NoFreeConnectionException("无可用连接,超出最大连接数",null);
            } else {
                con = newConnection();
            }
        }
        return con;
    }

    /**
     * Runs a query against the dual table; on failure the connection is closed here and false is
     * returned.
     */
    private boolean testConn(Connection con) {
		Statement stmt=null;
		try{
			stmt = con.createStatement();
			stmt.execute("select * from dual");
		}catch (SQLException e){
			this.closeConnection(con);
			return false;
		}finally{
			try{
				if (stmt!=null)
					stmt.close();
			}catch(SQLException e){}
		}
		return true;
	}

    public synchronized void setAllocatedCon(){
    	this.allocatedCon++;
    }


    /* 从池中获取可用连接，可以指定客户程序能够等待的最长时间
    *  @param timeout 以毫秒计的等待时间
    *  @return java.sql.Connection。timeout到了没有连接则抛出TimeOutException。
    */
    public synchronized java.sql.Connection getConnection(long timeout) throws TimeOutException {
        //得到目前的时间
        long startTime = new java.util.Date().getTime();
        // Each round calls getConnection; on NoFreeConnectionException it waits up to the full
        // timeout, woken early by freeConnection, then measures from the first start. With timeout
        // 500, a wake at 200 ms retries, and a failure at 500 ms or later throws. A timeout of 0
        // waits until notified.
        java.sql.Connection con=null;
        do
        {
        	try{
        		con = getConnection();
        	}
        	catch(NoFreeConnectionException e1)
        	{
        		try {
        			wait(timeout);
        			} catch (InterruptedException e) { }
        		}
          long endTime = new java.util.Date().getTime();
          if (con == null && (endTime - startTime) >= timeout )
          {
            throw new TimeOutException("等待时间超时,无空闲连接",null);
          }
        }while (con==null);
        return (con);
    }


    /**
     * 关闭Java 连接池中的所有连接：释放资源
     */
    public synchronized void release() {
        // Only idle connections are closed; connections still handed out are not held in the list
        // and stay open.
        for (int i = 0; i < idleConPool.size(); i++) {
            java.sql.Connection con = (java.sql.Connection) idleConPool.get(i);
            closeConnection(con);
        }
        idleConPool.clear();
    }

    /**
     * 创建一个新的连接（Java连接）
     */
    protected java.sql.Connection newConnection() {
        java.sql.Connection con = null;
        try {
            // A null or empty user opens with the URL alone, leaving credentials to the URL or
            // driver.
            if (user == null || "".equals(user)) {
            	con = java.sql.DriverManager.getConnection(url);
            } else {
                con = java.sql.DriverManager.getConnection(url, user, password);
            }
            System.out.println("连接池" + name + "创建一个新的连接");
        } catch (java.sql.SQLException e) {
            System.err.println("无法创建下列URL的连接: " + url);
            e.printStackTrace();
            return null;
        }
        return con;
    }

    /**
     * Changes the session date format on the given connection to year-month-day; errors are
     * printed, not thrown.
     */
    protected void Nls_Date_Format(Connection con) {
      String sql=
    		  "alter session set nls_date_format='YYYY-MM-DD'";
      PreparedStatement pstmt=null;
      try{
    	  pstmt=con.prepareStatement(sql);
    	  pstmt.executeUpdate();
      }catch(SQLException e){
    	  e.printStackTrace();
      }finally{
    	  try {
			if(pstmt!=null)
				  pstmt.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
      }
    }

    //关闭一个连接
	private void closeConnection(Connection conn) {
		// Close errors are ignored so callers can discard a broken connection without handling
		// them.
		try{
			conn.close();
		}catch(SQLException e){
		}
	}

	//刷新一轮连接
	protected synchronized void refreshConn() {

        java.sql.Connection addConn = null;
        java.sql.Connection delConn = null;
        if (idleConPool == null) {
        	idleConPool = new java.util.ArrayList();
        }
        if (minConn > maxConn) minConn = maxConn;

        // Replacement runs only while the idle list holds more than REFRESHCONN plus 5; with
        // REFRESHCONN 3, a list of 9 gets up to three head connections closed and replaced at the
        // tail, while a list of 8 is untouched. A failed open shrinks the list by one, which can
        // stop later rounds.
        for (int i = 0; i < REFRESHCONN; i++) {
        	if(REFRESHCONN<idleConPool.size()-5){
        		//删除集合中的头部元素
        		delConn = (java.sql.Connection) idleConPool.get(0);
	            idleConPool.remove(0);
        		closeConnection(delConn);
        		addConn = newConnection();
        		if (addConn != null) {
        			idleConPool.add(addConn);
        	}
        	}
        }
	}

	/**
	 * Runs refreshConn off the caller's thread; it waits for the pool's lock.
	 */
	class ConnectionThread implements Runnable{
		public void run() {
			refreshConn();
		}
	}

	/**
	 * Runs refreshConn when the pool is scheduled on a java.util.Timer.
	 */
	public void run() {
		refreshConn();
	}

}
