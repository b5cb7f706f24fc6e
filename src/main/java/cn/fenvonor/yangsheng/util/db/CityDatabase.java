/*
 * Reads provinces and cities from an SQLite file that the constructor copies from the app assets
 * into internal storage when it is not there yet. Each query method opens that file, reads through
 * a cursor, and closes both in a finally block, so no connection is kept between calls. City
 * queries other than getCityName skip rows whose name contains a dot, while getCityName strips the
 * part before the dot. On a query error the methods print the exception and return their default:
 * an empty list, 0, or the placeholder name.
 */
package cn.fenvonor.yangsheng.util.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.fenvonor.yangsheng.model.CityModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理类
 * 
 */
public class CityDatabase {
	/**
	 * Database path inside the app's files directory; set once by the constructor and read by
	 * every query.
	 */
	private File mDatabaseFile;
	
	public CityDatabase(Context context) {
		AssetManager assetManager = context.getAssets();
		// 创建用来存放数据库的文件夹及数据文件
		mDatabaseFile = new File(context.getFilesDir().getAbsolutePath()+"/db_province_city.db");

		// 如果该文件不存在，将数据库的文件从asset拷贝到该文件夹
		if (!mDatabaseFile.exists()) {
			// The copy runs only when the file is missing, so later constructions reuse the
			// existing file.
			try (InputStream is = assetManager.open("db_province_city.db");
				 OutputStream os = new FileOutputStream(mDatabaseFile)) {
				byte[] buffer = new byte[8192];
				int length;
				while ((length = is.read(buffer, 0, buffer.length)) != -1) {
					os.write(buffer, 0, length);
				}

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public List<String> getProvinceNames() {
		List<String> nameList = new ArrayList<String>();
		//打开数据库
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mDatabaseFile, null);
		Cursor cursor = db.query("provinces", null, null, null, null, null, null);
		
		try {
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				nameList.add(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
		
		return nameList;
	}
	
	public List<CityModel> getCities(int province_id) {
		List<CityModel> cityNames = new ArrayList<CityModel>();
		//打开数据库
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mDatabaseFile, null);
		// The LIKE pattern leaves out every city whose name contains a dot.
		Cursor cursor = db.query("citys", null, "province_id="+province_id+ " AND name NOT LIKE '%.%'",
				null, null, null, null);
		
		try {
			while (cursor.moveToNext()) {
				CityModel city = new CityModel();
				String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				long cityNum = cursor.getLong(cursor.getColumnIndexOrThrow("city_num"));
				city.setName(name);
				city.setCity_num(cityNum);
				
				cityNames.add(city);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
		
		return cityNames;
	}

    /**
     * 省内指定位置城市的 city_num
     */
    public long getCityNumAt(int province_id, int city_index) {
        long cityNum = 0;
        //打开数据库
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mDatabaseFile, null);
        Cursor cursor = db.query("citys", null, "province_id="+province_id+ " AND name NOT LIKE '%.%'",
                null, null, null, null);

        try {
            // city_index counts rows of this filtered query in cursor order; an index out of range
            // makes getInt throw, and the method returns 0.
            cursor.moveToPosition(city_index);

            cityNum = cursor.getInt(cursor.getColumnIndexOrThrow("city_num"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }

        return cityNum;
    }

	/**
	 * city num 查询获得province id
	 */
	public int getProvinceIdByCityNum(int city_num) {
		int province_id = 0;

		//打开数据库
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mDatabaseFile, null);
		Cursor cursor = db.query("citys", null, "city_num="+city_num+" AND name NOT LIKE '%.%'", null, null, null, null);

		try {

			// If several rows match, the last one's province_id wins; no match leaves 0.
			while (cursor.moveToNext()) {
				province_id = cursor.getInt(cursor.getColumnIndexOrThrow("province_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}

		return province_id;
	}
	/**
	 * city num 查询获得city name
	 */
	public String getCityName(int city_num) {
		String cityName = "未填写";
		
		//打开数据库
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mDatabaseFile, null);
		Cursor cursor = db.query("citys", null, "city_num="+city_num, null, null, null, null);
		
		try {

			cursor.moveToNext();
			String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			// A name like "A.B" yields "B", and a name without a dot is returned whole; when no
			// row matches, the default text is kept.
			String [] nameParts = name.split("\\.");
			if (nameParts.length > 1) {
				cityName = nameParts[1];
			} else {
				cityName = nameParts[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
		
		return cityName;
	}

	/**
	 * 根据最小name查询cityNum
	 * */
	public long findCityNumByMinName(String locationCityName) {
		long cityNum = 0;

		if (!TextUtils.isEmpty(locationCityName)) {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mDatabaseFile, null);
			Cursor cursor = db.query("citys", null, "name NOT LIKE '%.%'", null, null, null, null);

			try {
				while (cursor.moveToNext()) {
					String minName = cursor.getString(cursor.getColumnIndexOrThrow("min_name"));

					// Returns the first city whose min_name is a prefix of the given name, for
					// example min_name "X" matches "X City"; the result is 0 when nothing matches
					// or the input is empty.
					if (minName != null && locationCityName.indexOf(minName) == 0) {
						cityNum = cursor.getInt(cursor.getColumnIndexOrThrow("city_num"));
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
				db.close();
			}
		}

		return cityNum;
	}

}
