/*
 * Holds the ordered list of JDBC driver class names taken from the DRIVER elements of the config;
 * loadDrivers reads them back by index up to getDRIVERCount.
 */
package com.pridavex.dbpool;

public class DRIVERS  implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * @serial
     */
    private static final long serialVersionUID = 1L;

	/**
	 * Keeps insertion order and allows duplicates; loadDrivers registers one driver instance per
	 * entry, repeats included.
	 */
	private java.util.ArrayList<String> _DRIVERList;


      //----------------/
     //- Constructors -/
    //----------------/

    public DRIVERS() {
        super();
        _DRIVERList = new java.util.ArrayList<String>();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void addDRIVER(String vDRIVER)
    throws IndexOutOfBoundsException
    {
        _DRIVERList.add(vDRIVER);
    }

    public void addDRIVER(int index, String vDRIVER)
    throws IndexOutOfBoundsException
    {
        // Inserts and shifts later entries right; ArrayList throws IndexOutOfBoundsException for
        // an index outside 0 to size.
        _DRIVERList.add(index, vDRIVER);
    }

    public void clearDRIVER()
    {
        _DRIVERList.clear();
    }

    public String getDRIVER(int index)
    throws IndexOutOfBoundsException
    {
        //check bounds for index
        if (index < 0 || index > _DRIVERList.size()) {
            throw new IndexOutOfBoundsException();
        }
        return _DRIVERList.get(index);
    }

    public String[] getDRIVER()
    {
        int size = _DRIVERList.size();
        // Returns a new array, so changing its slots does not touch the list.
        String[] mArray = new String[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = _DRIVERList.get(index);
        }
        return mArray;
    }

    public int getDRIVERCount()
    {
        return _DRIVERList.size();
    }

    public boolean removeDRIVER(String vDRIVER)
    {
        // Removes only the first matching name and reports whether one was found.
        return _DRIVERList.remove(vDRIVER);
    }

    public void setDRIVER(int index, String vDRIVER)
    throws IndexOutOfBoundsException
    {
        //check bounds for index
        if (index < 0 || index > _DRIVERList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _DRIVERList.set(index, vDRIVER);
    }

    public void setDRIVER(String[] DRIVERArray)
    {
        //-- copy array
        _DRIVERList.clear();

        for (int i = 0; i < DRIVERArray.length; i++) {
                _DRIVERList.add(DRIVERArray[i]);
        }
    }
}
