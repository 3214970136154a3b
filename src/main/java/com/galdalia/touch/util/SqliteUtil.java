/*
 * Keeps one static SQLiteDatabase for a fixed file holding a table of integer scores.
 * createOrOpenDatabase opens the file, creating it if absent, and prints and swallows any failure,
 * which leaves database null or closed. Call createTable before insert; query checks sqlite_master
 * itself and returns null when the table is absent.
 */
package com.galdalia.touch.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * All members are static. Every public method except closeDatabase opens or creates the database
 * file first, unless it is open already.
 */
public class SqliteUtil {
	private static SQLiteDatabase database;
	private static String tableName = "record";
	
	private static void createOrOpenDatabase(){
		try {
			if (database == null || !database.isOpen()) {
				database = SQLiteDatabase.openDatabase("/data/data/com.galdalia.touch/score.db", null,SQLiteDatabase.CREATE_IF_NECESSARY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 关闭数据库连接
	 */
	public static void closeDatabase(){
		try {
			// If database is still null, the NullPointerException is caught and printed here.
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void createTable(){
		createOrOpenDatabase();
		
		database.execSQL("create table if not exists "+tableName+
		"(id integer primary key autoincrement,score integer);");
	}
	/**
	 * 向数据库中插入一条记录
	 * @param score
	 */
	public static void insert(int score){
		createOrOpenDatabase();
		database.execSQL("insert into "+tableName+"(score) values("+score+");");
	}
	/**
	 * 从数据库中取出最高的几条记录
	 */
	public static String[] query(){
		String []scores=null;
		createOrOpenDatabase();
		// Counts tables with this name, so 0 means the score table has not been created yet.
		Cursor cursor = database.rawQuery("select count(*) as c from Sqlite_master  where type ='table' and name ='"+tableName.trim()+"' ", null);
		if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count>0) {
            	cursor.close();
            	// distinct=true lists equal scores once; results are ordered highest first and
            	// limited to 10 rows.
            	cursor = database.query(true, tableName, new String[]{
    					"score"}, null,null, null, null, "score desc", "10");
				scores = new String[cursor.getCount()];
    			while(cursor.moveToNext()){
    				// The cursor position, 0 for the first row, doubles as the array index.
    				scores[cursor.getPosition()]= String.valueOf(cursor.getInt(cursor.getColumnIndex("score")));
    			}
    			cursor.close();
    			return scores;
    		}
            
		}
		cursor.close();
		return scores;
		
		 
	}
}
