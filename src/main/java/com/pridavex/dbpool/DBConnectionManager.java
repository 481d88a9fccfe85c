/*
 * Keeps one shared manager that reads DBConfig.xml from the class-path root, registers the listed
 * JDBC drivers and builds one DBConnectionPool per configured pool, held in a map keyed by pool
 * name. getInstance creates the manager on first use and counts each caller. The constructor runs
 * init, which loads the config, then the drivers, then the pools, in that order. Callers borrow
 * and return connections by pool name, and those calls pass through to the named pool. release
 * lowers the caller count and, once it reaches zero, releases every pool and deregisters the
 * drivers this manager registered.
 */
package com.pridavex.dbpool;

import java.io.File;
import java.sql.SQLException;

/**
 * <p>Title: db pool manager</p>
 * <p>Description: db pool ,让所有的DBConnectionPool 的连接都统一经过此管理</p>
 */
public class DBConnectionManager {
    /**
     * Created by the first getInstance call and handed to every later caller.
     */
    static private DBConnectionManager instance; // 唯一实例
    /**
     * Static count of getInstance callers; release() shuts down pools only when this count drops
     * to zero.
     */
    protected static int clients;				 // 客户计数
    /**
     * Driver objects this manager registered itself, kept so release can deregister exactly these.
     */
    protected java.util.ArrayList drivers ;			 // 事先载入的jdbc驱动程序列表
    /**
     * Pool name to DBConnectionPool; a later pool with the same name replaces the earlier one on
     * put.
     */
    protected java.util.HashMap pools;			 // 连接池列表

    public static String path_00;


    /**
     * 正式对外的创建实例的地方，第一次调用时创建唯一实例，每次调用都增加客户计数
     */
    static synchronized public DBConnectionManager getInstance() {
        // The check and the creation run under the class lock of this synchronized method, so
        // concurrent first calls still create one instance.
        if (instance == null) {
            instance = new DBConnectionManager();
        }
        // Every call counts, including repeat calls from the same client, so each getInstance
        // needs a matching release for release to reach zero.
        clients++;
        return instance;
    }


    /**
     * 构造函数，protected 用来防止外部直接创建实例
     */
    protected DBConnectionManager() {
    	// Both collections must exist before init, since loadDrivers and createPools fill them.
    	drivers = new java.util.ArrayList(); // 事先载入的jdbc驱动程序列表
    	pools = new java.util.HashMap(); 	 // 连接池列表
        this.init();
    }


    protected void init() {
    	DBCONFIG conf = LoadDBConfig();
        // Drivers are registered before pools are built because each DBConnectionPool opens its
        // minimum connections through DriverManager in its constructor.
        loadDrivers(conf); // 装载和注册所有JDBC驱动程序
        createPools(conf);
    }


    /**
     * 此处用来读取数据库配置文件
     * */
    public DBCONFIG LoadDBConfig() {

        DBCONFIG _DBCONFIG = new DBCONFIG();

        try {
            String path="";
            try{
            	// Resolves the class-path root directory, where DBConfig.xml is expected; if this
            	// lookup throws, such as a NullPointerException when no resource is found, the
            	// class's own getResource is tried.
            	path = this.getClass().getClassLoader().getResource("/").getPath();
            	System.out.println("@@@@@数据库配置文件目录1："+path + "DBConfig.xml");
            }catch(Exception e){
            	path = this.getClass().getResource("/").getPath();
            	System.out.println("@@@@@数据库配置文件目录2："+path + "DBConfig.xml");
            }
            // URL paths encode spaces as %20; without this, a directory whose name has spaces
            // would not be found by File. Other escapes are left as they are.
            path = path.replaceAll("%20"," ");
            javax.xml.parsers.DocumentBuilderFactory docBuilderFactory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            // 禁止解析外部实体
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            javax.xml.parsers.DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // A missing or malformed file throws here; the outer catch prints it and an empty
            // DBCONFIG is returned, so no drivers are loaded and no pools are made.
            org.w3c.dom.Document doc = docBuilder.parse(new File(path+"DBConfig.xml"));


			DRIVERS _DRIVERS = new DRIVERS();

			//获得所有设置的Driver
			org.w3c.dom.NodeList drives = doc.getElementsByTagName("DRIVER");
			for (int m = 0; m < drives.getLength(); m++) {
				org.w3c.dom.Node _drives = drives.item(m);
				// Each DRIVER element's first child is taken as the class name; an empty element
				// has no child, and the resulting exception ends all parsing through the outer
				// catch.
				_DRIVERS.addDRIVER(_drives.getFirstChild().getNodeValue());
			}
			_DBCONFIG.setDRIVERS(_DRIVERS);

			//获得所有设置的DBPOOL
			org.w3c.dom.NodeList _DBPOOList = doc.getElementsByTagName("DBPOOL");
			// Each pool needs all eight child elements with text. A missing one makes item(0)
			// null, and a non-numeric count makes parseInt throw; either ends parsing and keeps
			// only the pools already added.
			for (int i = 0; i < _DBPOOList.getLength(); i++) {

				org.w3c.dom.Node node = _DBPOOList.item(i); //dbpool

				org.w3c.dom.Element e = (org.w3c.dom.Element) node;

				DBPOOL _DBPOOL = new DBPOOL();

				 _DBPOOL.setNAME(e.getElementsByTagName("NAME").item(0)
			                .getChildNodes().item(0).getNodeValue());
				 _DBPOOL.setURL(e.getElementsByTagName("URL").item(0)
				                .getChildNodes().item(0).getNodeValue());
				_DBPOOL.setUSER(e.getElementsByTagName("USER").item(0)
					            .getChildNodes().item(0).getNodeValue());
				_DBPOOL.setPASSWORD(e.getElementsByTagName("PASSWORD").item(0)
							        .getChildNodes().item(0).getNodeValue());
				_DBPOOL.setMINCONN(Integer.parseInt(e.getElementsByTagName("MINCONN").item(0)
								   .getChildNodes().item(0).getNodeValue()));
				_DBPOOL.setMAXCONN(Integer.parseInt(e.getElementsByTagName("MAXCONN").item(0)
						  		   .getChildNodes().item(0).getNodeValue()));
				_DBPOOL.setCONNSUM(Integer.parseInt(e.getElementsByTagName("CONNSUM").item(0)
				   			  	   .getChildNodes().item(0).getNodeValue()));
				_DBPOOL.setREFRESHCONN(Integer.parseInt(e.getElementsByTagName("REFRESHCONN").item(0)
	                 	               .getChildNodes().item(0).getNodeValue()));

				 _DBCONFIG.addDBPOOL(_DBPOOL);
			}
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Never null: on any failure the caller gets whatever was collected before it.
        return _DBCONFIG;
    }


    /**
     * 载入和注册JDBC驱动程序
     * */
    protected void loadDrivers(DBCONFIG props) {

    	DRIVERS drvs = props.getDRIVERS();
    	// A driver that fails to load or instantiate is reported and skipped; the remaining names
    	// are still tried.
    	for(int i=0;i<drvs.getDRIVERCount();i++){
    		String driverClassName = drvs.getDRIVER(i);
        	try {
        		// The same instance that is registered is kept in drivers, so release can
        		// deregister that exact object.
        		java.sql.Driver driver = (java.sql.Driver)
        		Class.forName(driverClassName).newInstance();

             	//注册JDBC驱动程序
 	            java.sql.DriverManager.registerDriver(driver);
	            //将驱动程序保存来进行之后的注销
	            drivers.add(driver);
            }
            catch (Exception e) {
              System.err.println("无法注册JDBC驱动程序: " +
            		               driverClassName + ", 错误: " + e);
            }
    	}

    }


    /**
     * 创建连接池
     * */
    protected void createPools(DBCONFIG props) {
        // Pools without a URL are skipped with no message, so a later getConnection for that name
        // finds no pool.
        for(int i=0;i<props.getDBPOOLCount();i++){
            DBPOOL pool =props.getDBPOOL(i);

            //只有数据库URL存在才创建连接池
            String poolName = pool.getNAME();
            String url = pool.getURL();
            if (url == null || "".equals(url)) {
                continue;
            }
            String user = pool.getUSER();
            String password = pool.getPASSWORD();
            int minconn = pool.getMINCONN();
            int maxconn = pool.getMAXCONN();
            int connsum = pool.getCONNSUM();
            int refreshconn=pool.getREFRESHCONN();

            // The pool opens its minimum connections in its constructor; a failed open only prints
            // an error and leaves that slot empty.
            DBConnectionPool dbpool = new DBConnectionPool(poolName, url, user, password, minconn, maxconn,connsum,refreshconn);

            pools.put(poolName, dbpool);
            System.out.println("成功创建连接池" + poolName);
        }
    }


    /**
     * 释放连接
     * */
    public void freeConnection(String name, java.sql.Connection con) {
        // For an unknown pool name the connection is closed rather than dropped.
        DBConnectionPool pool = (DBConnectionPool) pools.get(name);
        if (pool != null) {
            pool.freeConnection(con);
        }else{
        	 try {
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
    }


    /**
     * 直接获得连接，有可能产生异常
     * */
    public java.sql.Connection getConnection(String name) throws NoFreeConnectionException{
        java.sql.Connection con = null;
        // An unknown name returns null with only a log line; a NoFreeConnectionException from the
        // pool passes up before the count is raised.
        DBConnectionPool pool = (DBConnectionPool) pools.get(name);
        if (pool != null) {
            // The pool's allocated count is raised here, after the connection is handed out.
            con = pool.getConnection();
            pool.setAllocatedCon();
        }else{
        	System.err.println("getConnection() DB pool name error");
        }
        return con;
    }


    /**
     * 带延迟的获得连接，有可能产生异常
     * */
    public java.sql.Connection getConnection(String name, long time) throws TimeOutException{
        DBConnectionPool pool = (DBConnectionPool) pools.get(name);
        if (pool != null) {
            // On TimeOutException the count is not raised; an unknown name returns null without
            // any message.
            java.sql.Connection con = pool.getConnection(time);
            pool.setAllocatedCon();
            return con;
        }
        return null;
    }


    /**
     * 返回客户计数
     * */
    public int getClients(){
       return clients;
    }

    /**
     * 关闭所有连接，撤销驱动程序的注册
     * */
    synchronized public void release() {
        // The decrement comes first, so only the call that brings the count to zero shuts anything
        // down, and earlier calls just lower it.
        if (--clients != 0) {
            return;
        }
        // Each pool's release closes its idle connections; the local array shadows the pools field
        // from here on.
        java.util.Collection allPools = this.pools.values();
        DBConnectionPool [] pools = new DBConnectionPool[allPools.size()];
        allPools.toArray(pools);
        for (int i = 0; i < pools.length; i++) {
            pools[i].release();
        }
        // A driver that fails to deregister is logged and the loop goes on to the rest.
        for (int i = 0; i < drivers.size(); i++){
        	java.sql.Driver drv = (java.sql.Driver) drivers.get(i);
            try {
            	java.sql.DriverManager.deregisterDriver(drv);
            	System.out.println("撤销JDBC驱动程序 " +
            			drv.getClass().getName() + "的注册");
            }
            catch (java.sql.SQLException e) {
            	System.err.println("无法撤销下列JDBC驱动程序的注册: " +
            			drv.getClass().getName());
            	}
          }
    }
}
