/*
 * Keeps a local SQLite table of monitoring points and turns its rows into MonitorPoint objects for
 * the map module. Each row holds a code (the primary key), an alias, a longitude and a latitude,
 * all stored as TEXT. A lazily created singleton holds one writable database from DBHelper, and
 * every instance method runs on that connection. initMonitorPoint wipes the table and reloads it
 * from a list. The three query methods build lists by reading columns by position, so they depend
 * on the column order fixed in CREATE_TABLE.
 */
package com.dradador.jl.module.map.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.module.map.entity.MonitorPoint;

import java.util.ArrayList;
import java.util.List;

public class MonitorPointDao {
	private static final String KEY_CODE = "code";
	private static final String KEY_ALIAS = "alias";
	private static final String KEY_LGT = "lgt";
	private static final String KEY_LAT = "lat";
	/**
	 * Removes every row but keeps the table. initMonitorPoint runs it before each reload.
	 */
	private static final String EMPTY_TABLE = "DELETE FROM monitor_point";
	/**
	 * The column order here (code, alias, lgt, lat) is the order the query methods read with
	 * getString(0..3). Moving or adding a column before lat would shift those indexes. Because
	 * code is the primary key, two rows can never share a code.
	 */
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
		+ "monitor_point"
		+ "("
		+ KEY_CODE
		+ " TEXT PRIMARY KEY "
		+ ","
		+ KEY_ALIAS
		+ " TEXT"
		+ ", "
		+ KEY_LGT
		+ " TEXT"
		+ ", "
		+ KEY_LAT
		+ " TEXT )";
	public final static String TABLE_NAME = "monitor_point";
	
	/**
	 * Built on the first getInstance call and then reused, so the Context passed to later calls
	 * has no effect.
	 */
	private static MonitorPointDao instance = null;
	/**
	 * Opened once in the constructor and kept for the whole life of the singleton. No method in
	 * this class closes it.
	 */
	private SQLiteDatabase sqLiteDatabase;
	private MonitorPointDao(Context context){
		sqLiteDatabase = DBHelper.getDBHelper(context).getWritableDatabase();
	}
	public static MonitorPointDao getInstance(Context context){
		if(instance == null){
			// Only the first caller's Context is used to get the DBHelper. Every later call
			// returns this same object.
			instance = new MonitorPointDao(context);
		}
		return instance;
	}
	
	/**
	 * 得到当前窗范围中的实有定点
	 * @param XL : 框经度最小值
	 * @param YL : 框纬度最小值
	 * @param XR : 框经度最大值
	 * @param YR : 框纬度最大值
	 * @return List<MonitorPoint>
	 */
	public List<MonitorPoint> getMonitorInExtent(double XL, double YL, double XR, double YR) {
		// The bind order is XL, XR, YL, YR, not the parameter order, because it must match the
		// placeholders: lgt BETWEEN XL AND XR, then lat BETWEEN YL AND YR. For example, (120.5,
		// 31.2, 120.7, 31.4) binds "120.5", "120.7", "31.2", "31.4". BETWEEN includes both ends,
		// so a point on the edge of the box is returned. Passing null columns selects every column
		// in table order.
		Cursor cursor = sqLiteDatabase.query(TABLE_NAME, null,
				   KEY_LGT + " BETWEEN ? AND ? AND "
				 + KEY_LAT + " BETWEEN ? AND ?",
				   new String[]{String.valueOf(XL), String.valueOf(XR),
				   String.valueOf(YL), String.valueOf(YR)}, null, null, null);
		// The result is never null. If nothing matches, moveToFirst returns false and the caller
		// gets an empty list.
		List<MonitorPoint> result = new ArrayList<MonitorPoint>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				MonitorPoint monitor = new MonitorPoint();
				// These indexes follow CREATE_TABLE: 0 is code, which becomes devId; 1 is alias,
				// which becomes devName; 2 is lgt; 3 is lat.
				monitor.setDevId(cursor.getString(0));
				monitor.setDevName(cursor.getString(1));
				monitor.setLng(cursor.getString(2));
				monitor.setLat(cursor.getString(3));
				result.add(monitor);
			} while (cursor.moveToNext());
		}
		// The cursor is closed on both the empty and the filled path once the rows have been
		// copied into the list.
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}
	/**
	 * 初始化视频定点表 所有数据
	 * @param monitorPointList
	 * @return true 如果初始化成功(至少插入了一条数据) 或者 false, 如果未成功
	 */
	public boolean initMonitorPoint(List<MonitorPoint> monitorPointList){
		// A null or empty list returns false before anything is deleted, so the rows already in
		// the table stay as they are.
		if(monitorPointList == null || monitorPointList.isEmpty()) return false;
		int result =0;
		// The table is emptied before any insert. Once the list is non-empty, the old rows are
		// gone even if no insert succeeds.
		sqLiteDatabase.execSQL(EMPTY_TABLE);
		for(MonitorPoint monitor:monitorPointList){
			// A new ContentValues is built for each point. Keys are column names, so the put order
			// does not matter. Here devId goes to code and devName to alias.
			ContentValues cv = new ContentValues();
			cv.put(KEY_CODE, monitor.getDevId());
			cv.put(KEY_LGT, monitor.getLng());
			cv.put(KEY_LAT, monitor.getLat());
			cv.put(KEY_ALIAS, monitor.getDevName());
			// The count goes up only when insert stores the row, so the result reflects the rows
			// actually stored. A duplicate code within the list makes insert return -1 for that
			// row, which is not counted.
			if (sqLiteDatabase.insert(TABLE_NAME, null, cv) != -1) {
				result++;
			}
		}
		// The result is true if at least one row was stored. For example, three points where two
		// share a code store two rows and return true. If every insert fails, it returns false,
		// and the table is left empty.
		return result > 0;
	}
	
	/**
	 * 得到模糊查询的所有定点信息
	 * @param key_word 关键字
	 * @return 所有的定点信息列表
	 */
	public List<MonitorPoint> getAllMonitorByKeyWords(String key_word) {
		// The keyword is bound as a parameter and wrapped in % on both sides, so it matches
		// anywhere in the alias. An empty keyword gives "%%", which matches every row with a
		// non-null alias. A null keyword becomes the text "%null%" through Java string
		// concatenation. Any % or _ inside the keyword is not escaped, so it acts as a LIKE
		// wildcard. SELECT * returns the columns in table order, which the index reads below rely
		// on.
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_ALIAS + " LIKE ?", new String[]{"%"+key_word + "%"});
		// As with the extent query, the list is empty rather than null when nothing matches.
		List<MonitorPoint> result = new ArrayList<MonitorPoint>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				MonitorPoint monitor = new MonitorPoint();
				// These are the same positional reads as in getMonitorInExtent. They stay correct
				// only while SELECT * keeps the CREATE_TABLE column order.
				monitor.setDevId(cursor.getString(0));
				monitor.setDevName(cursor.getString(1));
				monitor.setLng(cursor.getString(2));
				monitor.setLat(cursor.getString(3));
				result.add(monitor);
			} while (cursor.moveToNext());
		}
		// The cursor is closed after the loop whether or not it held rows.
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}
	/**
	 * 所有监控点信息
	 * @return List<MonitorPoint>
	 */
	public List<MonitorPoint> getAllMonitor() {
		// There is no WHERE or ORDER BY clause, so every row is returned in whatever order SQLite
		// produces.
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME, null);
		List<MonitorPoint> result = new ArrayList<MonitorPoint>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				MonitorPoint monitor = new MonitorPoint();
				// Columns are read by index, as in the other two queries. Any change to the table
				// layout must be made in all three places.
				monitor.setDevId(cursor.getString(0));
				monitor.setDevName(cursor.getString(1));
				monitor.setLng(cursor.getString(2));
				monitor.setLat(cursor.getString(3));
				result.add(monitor);
			} while (cursor.moveToNext());
		}
		// The cursor is released here. The list holds plain copies of the values and does not
		// depend on the open cursor.
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}
	
	public void clearData() {
		// A null where clause deletes every row, the same effect as EMPTY_TABLE. The table itself
		// stays.
		sqLiteDatabase.delete(TABLE_NAME, null, null);
	}
	
	/**
	 * 插入预置的监控点数据
	 */
	@Deprecated
	public static void initMonitor(SQLiteDatabase db) {
		// Runs on the database passed in rather than the singleton's connection, so it works
		// without a Context or an instance. The statements run one at a time with no surrounding
		// transaction. If execSQL throws, the statements after it do not run, and the earlier rows
		// stay.
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'未分组2'," + "'高空摄像机',"+ "'192.168.235.93',"+ "'在线',"+ "'120.60166',"+ "'31.30624',"+ "'',"+ "'55000000000000000011100216200000'"+ ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'虎丘大队'," + "'虎丘区竹园路索山大桥西堍'," + "'192.168.217.83'," + "'在线',"+ "'120.57205',"+ "'31.28536',"+ "'32050500001310000201'," + "'55000000000000000011100176200000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'虎丘大队'," + "'虎丘区狮山路-运河路东',"+ "'192.168.199.23'," + "'在线',"+ "'120.568397'," + "'31.296725',"+ "'32050500001310000218'," + "'55000000000000000011100201700000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'虎丘区何山桥'," + "'192.168.214.154'," + "'在线',"+ "'120.56406'," + "'31.30897'," + "'32050500001310000256'," + "'55000000000000000011100153400000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'吴中大队/老监控点'," + "'吴中区盘蠡路-吴中西路口'," + "'192.168.218.18'," + "'在线',"+ "'120.60966'," + "'31.27423',"+ "'32050600001310000208',"+ "'55000000000000000011100146900000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'相城交警大队主平台'," + "'相城大队'," + "'相城区相城大道-润元路北'," + "'192.168.196.19'," + "'在线',"+ "'120.63604'," + "'31.35818'," + "'32050700001310000096'," + "'55010000000000000011100013000000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'相城交警大队主平台'," + "'相城大队'," + "'相城区相城大道-润元路南'," + "'192.168.196.18'," + "'在线',"+ "'120.63604'," + "'31.35818'," + "'32050700001310000097'," + "'55010000000000000011100013100000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区阊胥路-上塘街'," + "'192.168.207.21'," + "'在线',"+ "'120.599312'," + "'31.316674'," + "'32050800001310000344',"+ "'55000000000000000011200016000000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区南园桥'," + "'192.168.204.89'," + "'在线',"+ "'120.632568'," + "'31.290624',"+ "'32050800001310000346',"+ "'55000000000000000011200016100000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区汽车南站南广场（南园路）'," + "'192.168.204.81'," + "'在线',"+ "'120.634248'," + "'31.279216',"+ "'32050800001310000355',"+ "'55000000000000000011200019200000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区火车站北广场东'," + "'192.168.172.95'," + "'在线',"+ "'120.608214'," + "'31.333265'," + "'32050800001310000359'," + "'55000000000000000011200030800000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区火车站北广场西'," + "'192.168.172.94'," + "'在线',"+ "'120.604702'," + "'31.332528'," + "'32050800001310000360',"+ "'55000000000000000011200016600000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区人民路-平四路北'," + "'192.168.244.220'," + "'在线',"+ "'120.612'," + "'31.329'," + "'32050800001310000361',"+ "'55000000000000000011200031300000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区景德路-养育巷西'," + "'192.168.244.27'," + "'在线',"+ "'120.61128'," + "'31.31257'," + "'32050800001310000366',"+ "'55000000000000000011200031700000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区盘胥路-盘门路南（阊胥）'," + "'192.168.238.86'," + "'在线',"+ "'120.614'," + "'31.313'," + "'32050800001310000405',"+ "'55000000000000000011200026600000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区盘胥路-盘门路北（阊胥）'," + "'192.168.238.84'," + "'在线',"+ "'120.614'," + "'31.313'," + "'32050800001310000406',"+ "'55000000000000000011200035000000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区人民路-道前街北'," + "'192.168.239.67'," + "'在线',"+ "'120.61901'," + "'31.3037'," + "'32050800001310000451',"+ "'55000000000000000011200035400000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'更换OK'," + "'姑苏区北环路-西汇支路南CAM3'," + "'192.168.240.109'," + "'在线',"+ "'120.618266'," + "'31.332981'," + "'32050800001310000594',"+ "'55000000000000000011200081800000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区景德路-学士街'," + "'192.168.208.169'," + "'在线',"+ "'120.60683'," + "'31.31186'," + "'32050800001310000657',"+ "'55000000000000000011200091800000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区干将东路-仓街西'," + "'192.168.208.130'," + "'在线',"+ "'120.634004'," + "'31.312034'," + "'32050800001310000788',"+ "'55000000000000000011200015200000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区干将东路-临顿路西'," + "'192.168.208.66'," + "'在线',"+ "'120.62636'," + "'31.310255'," + "'32050800001310000792',"+ "'55000000000000000011200014800000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区干将东路-相门天桥西'," + "'192.168.204.125'," + "'在线',"+ "'120.607628'," + "'31.30693'," + "'32050800001310000795',"+ "'55000000000000000011200013900000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区干将西路-阊胥路南'," + "'192.168.241.129'," + "'在线',"+ "'120.60204'," + "'31.30635'," + "'32050800001310000811',"+ "'55000000000000000011200032300000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区干将东路-临顿路南'," + "'192.168.208.67'," + "'在线',"+ "'120.63049'," + "'31.31292'," + "'32050800001310000952',"+ "'55000000000000000011200002000000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'姑苏大队'," + "'姑苏区临顿路-大儒巷'," + "'192.168.208.174'," + "'在线',"+ "'120.62548'," + "'31.314257'," + "'32050800001310000991',"+ "'55000000000000000011200029700000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'园区大队'," + "'园区干将东路-东环路西'," + "'192.168.226.37'," + "'在线',"+ "'120.645373'," + "'31.314332'," + "'32059400001310000099',"+ "'55000000000000000011200051400000'" + ")");

		// The statements from here to the end follow the same single-row VALUES pattern. Each one
		// is a separate execSQL call, and nothing is counted or returned to the caller.
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高架大队'," + "'东环高架中（干将路南）',"+ "'192.168.226.106',"+ "'在线',"+ "'120.64655',"+ "'31.31124',"+ "'32059500001310000016',"+ "'55000000000000000011200037400000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高速大队'," + "'宁沪K76+0-S227出口高架西','192.168.246.237'," + "'在线',"+ "'120.626921'," + "'31.350816',"+ "'32059500001310000109',"+ "'55000000000000000011100153200000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高架大队'," + "'南环高架主线（友新立交东侧）','192.168.202.156'," + "'在线',"+ "'120.59161'," + "'31.27635'," + "'32059500001310000112',"+ "'55000000000000000011200067400000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'更换OK'," + "'娄江高架星港街由东向西下匝道分叉口','192.168.249.48'," + "'在线',"+ "'120.67241',"+ "'31.33421'," + "'32059500001310000162'," + "'55000000000000000011200101600000'"+ ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高架大队'," + "'苏嘉杭高架CAM1','192.168.226.47'," + "'在线',"+ "'120.64612'," + "'31.33631'," + "'32059500001310000164',"+ "'55000000000000000011200110500000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'更换OK'," + "'东环高架转北环高架（北转西）官渎里中','192.168.242.104'," + "'在线',"+ "'120.636368'," + "'31.335482',"+ "'32059500001310000172',"+ "'55000000000000000011200085200000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'更换OK'," + "'东环高架转北环高架（北转东、西）','192.168.242.103'," + "'在线',"+ "'120.63463'," + "'31.34031'," + "'32059500001310000173',"+ "'55000000000000000011200084800000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'更换OK'," + "'东环高架（北向南）上高路出口','192.168.242.102'," + "'在线',"+ "'120.63364'," + "'31.3446',"+ "'32059500001310000174'," + "'55000000000000000011200084700000'"+ ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'更换OK'," + "'东环高架（南向北）上高路出口','192.168.242.101'," + "'在线',"+ "'120.63407'," + "'31.3436'," + "'32059500001310000175',"+ "'55000000000000000011200084600000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'更换OK'," + "'北环高架隧道东入口CAM1','192.168.240.103'," + "'在线',"+ "'120.61411'," + "'31.33221',"+ "'32059500001310000176',"+ "'55000000000000000011200082000000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高架大队'," + "'北环快速路-广济路由西向东上匝道','192.168.212.109','在线',"+ "'120.58685'," + "'31.32675',"+ "'32059500001310000178',"+ "'55000000000000000011100201600000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高架大队'," + "'北环快速路-桐泾路跨线桥上方','192.168.212.105'," + "'在线',"+ "'120.58378'," + "'31.32638',"+ "'32059500001310000179',"+ "'55000000000000000011100201500000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高架大队'," + "'北环快速路-桐泾路由东向西上匝道','192.168.212.103'," + "'在线',"+ "'120.57832'," + "'31.32681',"+ "'32059500001310000180',"+ "'55000000000000000011100201400000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高架大队'," + "'南环高架-友新立交东','192.168.202.48'," + "'在线',"+ "'120.593'," + "'31.277'," + "'32059500001310000182',"+ "'55000000000000000011200076900000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高架大队'," + "'独墅湖高架转东环高架（东转北）','192.168.211.65'," + "'在线',"+ "'120.651612'," + "'31.285788',"+ "'32059500001310000186',"+ "'55000000000000000011200027800000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'支队高清'," + "'新庄高架互通北','192.168.214.182'," + "'在线',"+ "'120.563628'," + "'31.331636',"+ "'32059500001310000187',"+ "'55000000000000000011200023800000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'支队高清'," + "'索山桥-西环高架','192.168.200.48'," + "'在线',"+ "'120.57746'," + "'31.28772'," + "'32059500001310000188'," + "'55000000000000000011200018200000'"+ ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高架大队'," + "'东环高架-上高路南入口','192.168.210.17'," + "'在线',"+ "'120.63416'," + "'31.34229'," + "'32059500001310000199',"+ "'55000000000000000011200011500000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高架大队'," + "'南环高架主线（东南环立交东侧）','192.168.211.64'," + "'在线',"+ "'120.651846'," + "'31.284598'," + "'32059500001310000202',"+ "'55000000000000000011200011200000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高架大队'," + "'南环高架主线（东南环立交西侧）','192.168.211.66'," + "'在线',"+ "'120.646213'," + "'31.284367'," + "'32059500001310000203',"+ "'55000000000000000011200011100000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高架大队'," + "'东环高架转南环高架','192.168.211.67'," + "'在线',"+ "'120.64928'," + "'31.28684'," + "'32059500001310000204'," + "'55000000000000000011200011000000'"+ ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高架大队'," + "'东环高架转北环高架（南转东、西）官渎里','192.168.242.95'," + "'在线',"+ "'120.63779'," + "'31.33521',"+ "'32059500001310000209',"+ "'55000000000000000011200010600000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高架大队'," + "'南环高架主线（友新立交西侧）','192.168.202.149'," + "'在线',"+ "'120.587354'," + "'31.274321',"+ "'32059500001310000230',"+ "'55000000000000000011200004000000'" + ")");
		db.execSQL("INSERT INTO monitor_point VALUES (" + "'当前平台'," + "'高架大队'," + "'南环高架主线（友新立交中）',"+ "'192.168.202.158',"+ "'在线',"+ "'120.5904'," + "'31.27551',"+ "'32059500001310000236',"+ "'55000000000000000011200003200000'" + ")");
	}
}
