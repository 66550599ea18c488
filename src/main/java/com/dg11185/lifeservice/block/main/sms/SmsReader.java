/*
 * Reads the device's SMS messages through the content resolver and turns one page of rows into
 * SmsInfo objects. getSmsList checks its bounds and sort order, then queries every message sorted
 * by date. It steps through the cursor, skipping rows before start and stopping at end. The cursor
 * is closed in every path.
 */
package com.dg11185.lifeservice.block.main.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 短信读取类
 */
public class SmsReader {
    private static final String SMS_URI_ALL = "content://sms/";//所有短信
    private static final String SMS_URI_INBOX = "content://sms/inbox";//收件箱短信
    private static final String SMS_URI_SENT = "content://sms/sent";
    private static final String SMS_URI_DRAFT = "content://sms/draft";
    private static final String SMS_URI_QUEUED = "content://sms/queued";
    private static final String SMS_URI_FAILED = "content://sms/failed";//发送失败短信
    /**
     * 表字段
     */
    private static final String[] COLUMN_NAMES = {"_id", "thread_Id", "address", "person", "date", "protocol", "read", "status", "type", "body", "service_center"};
    /**
     * 最大短信数
     */
    public static final int MAX_COUNT = 500;
    /**
     * 降序排序
     */
    public static final String DESC = "date" + " desc";
    /**
     * 升序排序
     */
    public static final String ASC = "date" + " asc";

    private Context mContext;
    private ContentResolver mResolver;

    public SmsReader(Context context) {
        mContext = context;
        mResolver = mContext.getContentResolver();
    }

    /**
     * 获取短信内容
     *
     * @param start 起始项序号，从0开始
     * @param end   结束项序号(从0开始，不包含该项)
     * @param order 顺序
     * @return 短信列表
     */
    public List<SmsInfo> getSmsList(int start, int end, String order) {
        // Bounds are checked before any query. start=0,end=20 is accepted, end=501 is rejected,
        // and start=5,end=5 is valid but returns an empty list.
        if (start < 0 || end < 0 || end > MAX_COUNT || start > end) {
            throw new IllegalArgumentException("非法参数！参数start，end必须为非负数，不得大于MAX_COUNT，start不得大于end");
        }
        // The order string is handed straight to the query as its sort clause, so only the two
        // date-based constants are accepted.
        if (!DESC.equals(order) && !ASC.equals(order)) {
            throw new IllegalArgumentException("非法参数！参数order必须为SmsReader.DESC或SmsReader.ASC");
        }
        List<SmsInfo> smsList = new ArrayList<>();
        Cursor cur = null;
        try {
            Uri uri = Uri.parse(SMS_URI_ALL);
            String[] projection = COLUMN_NAMES;
            cur = mResolver.query(uri, projection, null, null, order);
            // moveToFirst is false when there are no messages, so an empty list is returned.
            if (cur.moveToFirst()) {
                int count = 0;
                int columnCount = projection.length;
                // Column positions are looked up once, outside the loop, and are kept in
                // COLUMN_NAMES order, so index[4] is "date" and index[9] is "body".
                int[] index = new int[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    index[i] = cur.getColumnIndex(projection[i]);
                }
                do {
                    // Paging is done in memory by counting rows. With start=2,end=5, rows 0 and 1
                    // are skipped, rows 2, 3 and 4 are added, and the loop breaks when count
                    // reaches 5, giving at most end-start items.
                    if (count < end) {
                        if (count >= start) {
                            SmsInfo smsInfo = new SmsInfo();
                            smsInfo.setId(cur.getInt(index[0]));
                            smsInfo.setThreadId(cur.getInt(index[1]));
                            smsInfo.setAddress(cur.getString(index[2]));
                            smsInfo.setPerson(cur.getString(index[3]));
                            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // The date column holds epoch milliseconds; "HH" is the 24-hour field,
                            // so 13:05 formats as 13:05.
                            Date date = new Date(Long.parseLong(cur.getString(index[4])));
                            smsInfo.setDate(sfd.format(date));
                            smsInfo.setProtocol(cur.getInt(index[5]));
                            smsInfo.setRead(cur.getInt(index[6]));
                            smsInfo.setStatus(cur.getInt(index[7]));
                            smsInfo.setType(cur.getInt(index[8]));
                            smsInfo.setBody(cur.getString(index[9]));
                            smsInfo.setServiceCenter(cur.getString(index[10]));
                            smsList.add(smsInfo);
                        }
                        count++;
                    } else {
                        break;
                    }
                } while (cur.moveToNext());
            }
            return smsList;
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            return smsList;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
}
