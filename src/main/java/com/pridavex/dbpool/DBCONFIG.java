package com.pridavex.dbpool;

/**
 * <p>Title: 将xml配置文件转化为java对象中</p>
 * <p>Description: 转化java对象，操作方便，清晰</p>
 * Holds the DRIVERS and DBPOOL entries read from DBConfig.xml by
 * DBConnectionManager.LoadDBConfig.
 */
public class DBCONFIG  implements java.io.Serializable {

    private DRIVERS _DRIVERS;
    /**
     * Each element is a DBPOOL, kept in the order added; duplicates and nulls are accepted.
     */
    private java.util.ArrayList _DBPOOLList;

    public DBCONFIG() {
        _DBPOOLList = new java.util.ArrayList();
        _DRIVERS = new DRIVERS();
    }


    /**
     * @param vDBPOOL
     * @throws IndexOutOfBoundsException
     */
    public void addDBPOOL(DBPOOL vDBPOOL)
    throws IndexOutOfBoundsException {
        _DBPOOLList.add(vDBPOOL);
    }


    /**
     * @param index
     * @param vDBPOOL
     * @throws IndexOutOfBoundsException
     */
    public void addDBPOOL(int index, DBPOOL vDBPOOL)
    throws IndexOutOfBoundsException {
        _DBPOOLList.add(index, vDBPOOL);
    }


    public void clearDBPOOL() {
        _DBPOOLList.clear();
    }


    /**
     * Method getDBPOOL
     *
     * @param index
     * @return
     * @throws IndexOutOfBoundsException
     */
    public DBPOOL getDBPOOL(int index)
    throws IndexOutOfBoundsException {
        //check bounds for index
        if (index < 0 || index > _DBPOOLList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return (DBPOOL) _DBPOOLList.get(index);
    }


    /**
     * Method getDBPOOL
     *
     * @return
     */
    public DBPOOL[] getDBPOOL() {
        // Returns a new array on each call, so changing the array does not change the list, but
        // the DBPOOL objects are shared.
        int size = _DBPOOLList.size();
        DBPOOL[] mArray = new DBPOOL[size];

        for (int index = 0; index < size; index++) {
            mArray[index] = (DBPOOL) _DBPOOLList.get(index);
        }

        return mArray;
    }


    /**
     * @return
     */
    public int getDBPOOLCount() {
        return _DBPOOLList.size();
    }



    /**
     * @return
     */
    public DRIVERS getDRIVERS() {
        return _DRIVERS;
    }


    /**
     * @param vDBPOOL
     * @return
     */
    public boolean removeDBPOOL(DBPOOL vDBPOOL) {
        // Removes only the first match; DBPOOL does not override equals, so matching is by
        // identity.
        return _DBPOOLList.remove(vDBPOOL);
    }


    /**
     * @param index
     * @param vDBPOOL
     * @throws IndexOutOfBoundsException
     */
    public void setDBPOOL(int index, DBPOOL vDBPOOL)
    throws IndexOutOfBoundsException {
        //check bounds for index
        if (index < 0 || index > _DBPOOLList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _DBPOOLList.set(index, vDBPOOL);
    }


    /**
     * @param DBPOOLArray
     */
    public void setDBPOOL(DBPOOL[] DBPOOLArray) {
     //-- copy array
        _DBPOOLList.clear();

        // Replaces the whole list, which is cleared before the copy starts.
        for (int i = 0; i < DBPOOLArray.length; i++) {
            _DBPOOLList.add(DBPOOLArray[i]);
        }
    }


    /**
    * @param DRIVERS
    */
    public void setDRIVERS(DRIVERS DRIVERS) {
       _DRIVERS = DRIVERS;
    }
}
