package com.pridavex.dbpool;

/**
 * <p>Title: db pool class</p>
 * <p>Description: 数据库连接池配置性java bean</p>
 */
public class DBPOOL  implements java.io.Serializable {

	/**
     * @serial
     */
    private String _NAME;

    /**
     * @serial
     */
    private String _URL;

    /**
     * @serial
     */
    private String _USER;

    /**
     * @serial
     */
    private String _PASSWORD;

    /**
     * @serial
     */
    private int _MINCONN;

    /**
     * keeps track of state for field: _MINCONN
     */
    private boolean _has_MINCONN;

    /**
     * @serial
     */
    private int _MAXCONN;

    /**
     * keeps track of state for field: _MAXCONN
     */
    private boolean _has_MAXCONN;

	/**
	 * Unlike MINCONN and MAXCONN, CONNSUM and REFRESHCONN have no has-flag, so an unset value
	 * reads as 0.
	 */
	private int _CONNSUM;

	 private int _REFRESHCONN;

    /**
     * Plain bean filled from one DBPOOL element; its strings are stored untrimmed, and
     * DBConnectionPool trims them.
     */
    public DBPOOL() {
    }


     //-----------/
    //- Methods -/
   //-----------/

public void deleteMAXCONN() {
        // Clears only the flag; getMAXCONN still returns the last value set.
        this._has_MAXCONN= false;
    }


public void deleteMINCONN() {
        // Clears only the flag; getMINCONN still returns the last value set.
        this._has_MINCONN= false;
    }


public int getMAXCONN() {
        return this._MAXCONN;
    }


	public int getMINCONN() {
        return this._MINCONN;
    }


	public String getNAME() {
        return this._NAME;
    }


    /**
	 * @return Returns the _PASSWORD.
	 */
	public String getPASSWORD() {
		return _PASSWORD;
	}


	public String getURL() {
        return this._URL;
    }


    /**
	 * @return Returns the _USER.
	 */
	public String getUSER() {
		return _USER;
	}


	/**
     * Method hasMAXCONN
     */
    public boolean hasMAXCONN() {
        return this._has_MAXCONN;
    }


public boolean hasMINCONN() {
        return this._has_MINCONN;
    }


/**
 * Setting the value also marks it present for hasMAXCONN.
 */
public void setMAXCONN(int MAXCONN) {
        this._MAXCONN = MAXCONN;
        this._has_MAXCONN = true;
    }


	/**
	 * Setting the value also marks it present for hasMINCONN.
	 */
	public void setMINCONN(int MINCONN) {
        this._MINCONN = MINCONN;
        this._has_MINCONN = true;
    }


    /**
	 * @param NAME
	 */
	public void setNAME(String NAME) {
		this._NAME = NAME;
	}


	/**
	 * @param PASSWORD
	 *            The _PASSWORD to set.
	 */
	public void setPASSWORD(String PASSWORD) {
		_PASSWORD = PASSWORD;
	}
	public void setURL(String URL) {
        this._URL = URL;
    }


    /**
	 * @param USER
	 *            The _USER to set.
	 */
	public void setUSER(String USER) {
		_USER = USER;
	}


	   public int getCONNSUM() {
			return _CONNSUM;
		}
		public void setCONNSUM(int connsum) {
			_CONNSUM=connsum;
		}

		/**
		 * @return Returns the _REFRESHCONN.
		 */
		public int getREFRESHCONN() {
			return _REFRESHCONN;
		}
		/**
		 * @param refreshconn
		 *            The _REFRESHCONN to set.
		 */
		public void setREFRESHCONN(int refreshconn) {
			_REFRESHCONN=refreshconn;
		}
}
