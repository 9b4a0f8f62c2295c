/*
 * Opens the app's SQLite database through SQLiteOpenHelper. A new file gets every table from
 * onCreate, and an older file is migrated in place by onUpgrade. onUpgrade calls three steps in a
 * fixed order: renameOldTables, then onCreate, then restoreTables. Both migration methods ask
 * tableExists before touching a table, so a table absent from the old file is skipped in both
 * steps. Rows whose new columns have no source in the old schema are filled from SQL literals,
 * from the upgrade time or from the current UserInfo singleton's nickname and avatar.
 */
package lww.wecircle.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.DebugLog;

/**
 * Upgrades by renaming each changed table to name_tmp, recreating the current schema, copying rows
 * back and dropping the copies.
 */
class DbHelper extends SQLiteOpenHelper {
    final CircleDao dao;

    public DbHelper(CircleDao dao, Context context, String databaseName,
                    int version) {
        // The null CursorFactory selects default cursors. SQLiteOpenHelper compares version with
        // the version stored in the file and calls onCreate for a new file or onUpgrade with both
        // numbers for an older one.
        super(context, databaseName, null, version);
        this.dao = dao;
    }

    /**
     * Version blocks run oldest first. A renamed table no longer exists under its own name, so a
     * later block for the same table skips it. For example, from version 3 circle_notice is moved
     * by the "< 4" block, and the "< 5" check finds nothing. restoreTables copies it back in the
     * matching earliest block and drops the copy there, so its later blocks skip it too.
     */
    private void renameOldTables(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 3 && tableExists(db, "friends")) {
            String sql = "alter table friends rename to " + "friends" + "_tmp";
            db.execSQL(sql);
        }

        // From version 3, this block and every later one run. For example, singlechat is renamed
        // here, so the "< 6" check below no longer finds it.
        if (oldVersion < 4) {
            if (tableExists(db, "singlechat")) {
                String sql = "alter table singlechat rename to " + "singlechat" + "_tmp";
                db.execSQL(sql);
            }

            if (tableExists(db, "circle_notice")) {
                String sql = "alter table circle_notice rename to " + "circle_notice"
                        + "_tmp";
                db.execSQL(sql);
            }

            if (tableExists(db, "cir_group_msg")) {
                String sql = "alter table cir_group_msg rename to " + "cir_group_msg"
                        + "_tmp";
                db.execSQL(sql);
            }
        }

        // circle_member_invite and friend_add_apply are renamed only in this block. circle_notice
        // is renamed here only for a file at version 4.
        if (oldVersion < 5) {
            if (tableExists(db, "circle_notice")) {
                String sql = "alter table circle_notice rename to " + "circle_notice"
                        + "_tmp";
                db.execSQL(sql);
            }

            if (tableExists(db, "circle_member_invite")) {
                String sql = "alter table circle_member_invite rename to "
                        + "circle_member_invite" + "_tmp";
                db.execSQL(sql);
            }

            if (tableExists(db, "friend_add_apply")) {
                String sql = "alter table friend_add_apply rename to "
                        + "friend_add_apply" + "_tmp";
                db.execSQL(sql);
            }
        }

        // chat_dialog is renamed only here. singlechat reaches this check under its own name only
        // for a file at version 4 or 5.
        if (oldVersion < 6) {
            if (tableExists(db, "singlechat")) {
                String sql = "alter table singlechat rename to " + "singlechat" + "_tmp";
                db.execSQL(sql);
            }

            if (tableExists(db, "chat_dialog")) {
                String sql = "alter table chat_dialog rename to "
                        + "chat_dialog" + "_tmp";
                db.execSQL(sql);
            }
        }

        // Reached with friends still in place only for versions 3 to 6, because from version 2 the
        // "< 3" block has already renamed it.
        if (oldVersion < 7) {
            if (tableExists(db, "friends")) {
                String sql = "alter table friends rename to "
                        + "friends" + "_tmp";
                db.execSQL(sql);
            }
        }
    }

    /**
     * Returns true only when sqlite_master lists a table with the trimmed name. Null names and
     * query errors both give false; errors are only logged.
     */
    private boolean tableExists(SQLiteDatabase db, String tableMame) {
        boolean result = false;
        if (tableMame == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // SQLite matches table names case-insensitively, so Sqlite_master finds the schema
            // table.
            String sql = "select count(*) from Sqlite_master  where type ='table' and name = ? ";
            // The name is bound as a parameter and trimmed, so " friends_tmp " matches
            // friends_tmp. The = comparison on the name column uses SQLite's default BINARY
            // collation, so the case must match.
            cursor = db.rawQuery(sql, new String[]{tableMame.trim()});
            // count(*) always yields one row, so moveToNext succeeds whenever the query ran. A
            // count of 0 leaves result false.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // A failed query is treated as a missing table, so the caller skips the rename or
            // restore for that table.
            DebugLog.logInfo("DbHelper", "check table exits failed: " + e.toString());
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Runs after onCreate, so each target table exists with the current columns. Inserts without a
     * column list rely on the select order matching the new table's column order exactly. Adding
     * or reordering a column in onCreate means updating every positional list here. Literals fill
     * columns the old table lacked.
     */
    private void restoreTables(SQLiteDatabase db, int oldVersion) {
        // Runs only for files older than version 3. friends_tmp is dropped at the end of this
        // branch, so the "< 7" check below finds nothing. From version 2, pinyin, is_shield and
        // is_important are therefore NULL in every copied friend.
        if (oldVersion < 3 && tableExists(db, "friends" + "_tmp")) {
            StringBuilder inherit_sql = new StringBuilder();
            // Only this branch names its target columns, so columns left out stay NULL.
            inherit_sql.append("mid,avatar,nick_name,"
                    + "signa_ture,user_id,user_name");
            StringBuilder sql_builder = new StringBuilder();
            sql_builder.append("insert into ").append("friends").append("(")
                    .append(inherit_sql).append(")").append(" select ")
                    .append(inherit_sql).append(" from ").append("friends")
                    .append("_tmp");
            db.execSQL(sql_builder.toString());
            sql_builder = new StringBuilder();
            sql_builder.append("DROP TABLE IF EXISTS ").append("friends")
                    .append("_tmp");
            db.execSQL(sql_builder.toString());
        }

        if (oldVersion < 4) {
            if (tableExists(db, "singlechat" + "_tmp")) {
                StringBuilder inherit_sql = new StringBuilder();
                // the current user's nickname and avatar are bound as parameters
                inherit_sql.append("0,me,friend,'','',?,?,'1','',").append("message,type,url,datetime,flag,timelong,1");
                StringBuilder sql_builder = new StringBuilder();
                sql_builder.append("insert into ").append("singlechat")
                        .append(" select ").append(inherit_sql).append(" from ")
                        .append("singlechat").append("_tmp");
                // The two values fill the two ? marks from left to right: nickname first, then
                // avatar.
                db.execSQL(sql_builder.toString(), new Object[]{
                        String.valueOf(UserInfo.getInstance().nick_name),
                        String.valueOf(UserInfo.getInstance().avatar)});
                sql_builder = new StringBuilder();
                sql_builder.append("DROP TABLE IF EXISTS ").append("singlechat")
                        .append("_tmp");
                db.execSQL(sql_builder.toString());
            }

            if (tableExists(db, "circle_notice" + "_tmp")) {
                StringBuilder inherit_sql = new StringBuilder();
                // The ten old columns fill the first ten new ones. import_circle_id and
                // import_circle_name get '', and the bound value fills add_time, the last column.
                inherit_sql
                        .append("user_id,message,nick_name,circle_id,user_avater,"
                                        + "type,circle_name,isAgreed,news_pic,news_text,'','',?");
                StringBuilder sql_builder = new StringBuilder();
                sql_builder.append("insert into ").append("circle_notice")
                        .append(" select ").append(inherit_sql).append(" from ")
                        .append("circle_notice").append("_tmp");
                // the upgrade time is bound as a parameter
                db.execSQL(sql_builder.toString(), new Object[]{System.currentTimeMillis()});
                sql_builder = new StringBuilder();
                sql_builder.append("DROP TABLE IF EXISTS ").append("circle_notice")
                        .append("_tmp");
                db.execSQL(sql_builder.toString());
            }

            if (tableExists(db, "cir_group_msg" + "_tmp")) {
                StringBuilder inherit_sql = new StringBuilder();
                // Five old columns fill the first five new ones. import_circle_id and
                // import_circle_name get ''.
                inherit_sql.append("circle_id,circle_name,circle_path,circle_msg,type,'',''");
                StringBuilder sql_builder = new StringBuilder();
                sql_builder.append("insert into ").append("cir_group_msg")
                        .append(" select ").append(inherit_sql).append(" from ")
                        .append("cir_group_msg").append("_tmp");
                db.execSQL(sql_builder.toString());
                sql_builder = new StringBuilder();
                sql_builder.append("DROP TABLE IF EXISTS ")
                        .append("cir_group_msg").append("_tmp");
                db.execSQL(sql_builder.toString());
            }
        }
        if (oldVersion < 5) {
            // Reached only for a file at version 4, since for older files the "< 4" block has
            // already dropped circle_notice_tmp.
            if (tableExists(db, "circle_notice" + "_tmp")) {
                StringBuilder inherit_sql = new StringBuilder();
                inherit_sql
                        .append("user_id,message,"
                                + "nick_name,circle_id,user_avater,"
                                + "type,circle_name,isAgreed,news_pic,news_text,import_circle_id,import_circle_name,"
                        ).append(System.currentTimeMillis());
                StringBuilder sql_builder = new StringBuilder();
                sql_builder.append("insert into ").append("circle_notice")
                        .append(" select ").append(inherit_sql).append(" from ")
                        .append("circle_notice").append("_tmp");
                db.execSQL(sql_builder.toString());
                sql_builder = new StringBuilder();
                sql_builder.append("DROP TABLE IF EXISTS ").append("circle_notice")
                        .append("_tmp");
                db.execSQL(sql_builder.toString());
            }
            // circle_member_invite and friend_add_apply are restored only in this block, which
            // matches their only rename.
            if (tableExists(db, "circle_member_invite" + "_tmp")) {
                StringBuilder inherit_sql = new StringBuilder();
                // isAgreed starts at 0 for every migrated invite.
                inherit_sql.append("add_time,add_user_avater,add_user_id,add_user_nickname,circle_id,circle_name,0");
                StringBuilder sql_builder = new StringBuilder();
                sql_builder.append("insert into ").append("circle_member_invite")
                        .append(" select ").append(inherit_sql).append(" from ")
                        .append("circle_member_invite").append("_tmp");
                db.execSQL(sql_builder.toString());
                sql_builder = new StringBuilder();
                sql_builder.append("DROP TABLE IF EXISTS ").append("circle_member_invite")
                        .append("_tmp");
                db.execSQL(sql_builder.toString());
            }
            if (tableExists(db, "friend_add_apply" + "_tmp")) {
                StringBuilder inherit_sql = new StringBuilder();
                // isAgreed starts at 0 for every migrated apply.
                inherit_sql.append("add_time,add_user_avater,add_user_id,add_user_nickname,comefrom,reslut,verift_message,0");
                StringBuilder sql_builder = new StringBuilder();
                sql_builder.append("insert into ").append("friend_add_apply")
                        .append(" select ").append(inherit_sql).append(" from ")
                        .append("friend_add_apply").append("_tmp");
                db.execSQL(sql_builder.toString());
                sql_builder = new StringBuilder();
                sql_builder.append("DROP TABLE IF EXISTS ").append("friend_add_apply")
                        .append("_tmp");
                db.execSQL(sql_builder.toString());
            }
        }
        if (oldVersion < 6) {
            // Found only for a file at version 4 or 5. Unlike the "< 4" copy, id and issend keep
            // their old values here.
            if (tableExists(db, "singlechat" + "_tmp")) {
                StringBuilder inherit_sql = new StringBuilder();
                // the current user's nickname and avatar are bound as parameters
                inherit_sql.append("id,me,friend,'','',?,?,'1','',").append("message,type,url,datetime,flag,timelong,issend");
                StringBuilder sql_builder = new StringBuilder();
                sql_builder.append("insert into ").append("singlechat")
                        .append(" select ").append(inherit_sql).append(" from ")
                        .append("singlechat").append("_tmp");
                // String.valueOf turns a null field into the text "null", and that text is stored.
                db.execSQL(sql_builder.toString(), new Object[]{
                        String.valueOf(UserInfo.getInstance().nick_name),
                        String.valueOf(UserInfo.getInstance().avatar)});
                sql_builder = new StringBuilder();
                sql_builder.append("DROP TABLE IF EXISTS ").append("singlechat")
                        .append("_tmp");
                db.execSQL(sql_builder.toString());
            }
            if (tableExists(db, "chat_dialog" + "_tmp")) {
                StringBuilder inherit_sql = new StringBuilder();
                // the current user's avatar and nickname are bound as parameters
                inherit_sql.append("friend_id,'1','',avatar,nickname,?,?,message,user_id,dtime,unread,flag");
                StringBuilder sql_builder = new StringBuilder();
                sql_builder.append("insert into ").append("chat_dialog")
                        .append(" select ").append(inherit_sql).append(" from ")
                        .append("chat_dialog").append("_tmp");
                // The order here is avatar and then nickname, the reverse of the singlechat binds,
                // because myavatar comes before mynickname in the table.
                db.execSQL(sql_builder.toString(), new Object[]{
                        String.valueOf(UserInfo.getInstance().avatar),
                        String.valueOf(UserInfo.getInstance().nick_name)});
                sql_builder = new StringBuilder();
                sql_builder.append("DROP TABLE IF EXISTS ").append("chat_dialog")
                        .append("_tmp");
                db.execSQL(sql_builder.toString());
            }
        }
        if (oldVersion < 7) {
            // Found only for versions 3 to 6, where the old friends table already has pinyin.
            if (tableExists(db, "friends" + "_tmp")) {
                StringBuilder inherit_sql = new StringBuilder();
                // The two literals set is_shield and is_important to 2 for every migrated friend.
                inherit_sql.append("mid,avatar,nick_name,"
                        + "pinyin,signa_ture,user_id,user_name,2,2");
                StringBuilder sql_builder = new StringBuilder();
                sql_builder.append("insert into ").append("friends")
                        .append(" select ").append(inherit_sql).append(" from ")
                        .append("friends").append("_tmp");
                db.execSQL(sql_builder.toString());
                sql_builder = new StringBuilder();
                sql_builder.append("DROP TABLE IF EXISTS ").append("friends")
                        .append("_tmp");
                db.execSQL(sql_builder.toString());
            }
        }
        // Logged whenever the method returns normally. A failing execSQL above throws before
        // reaching this.
        DebugLog.logInfo("Recover", "Success");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugLog.logInfo("DbHelper", "数据库创建");
        try {
            // IF NOT EXISTS lets onUpgrade reuse this method: only renamed or new tables are
            // created, and untouched tables keep their rows. All statements share one try, so a
            // failure skips every statement after it.
            db.execSQL("CREATE TABLE IF NOT EXISTS friend_add_apply ( add_time TEXT, add_user_avater TEXT , add_user_id TEXT , add_user_nickname TEXT,comefrom TEXT,reslut TEXT,verift_message TEXT,isAgreed INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS friends ( mid TEXT,avatar TEXT, nick_name TEXT ,pinyin TEXT , signa_ture TEXT , user_id TEXT,user_name TEXT,is_shield INTEGER,is_important INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS circle_member_invite ( add_time TEXT, add_user_avater TEXT , add_user_id TEXT , add_user_nickname TEXT,circle_id TEXT,circle_name TEXT,isAgreed INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS circle_notice ( user_id TEXT, message TEXT , nick_name TEXT , circle_id TEXT,user_avater TEXT,type TEXT,circle_name TEXT,isAgreed TEXT, news_pic Text, news_text Text,import_circle_id Text,import_circle_name Text,add_time TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS singlechat (id TEXT,me TEXT, friend TEXT,nickname TEXT,avatar TEXT,to_nickname TEXT,to_avatar TEXT,circle_id TEXT,circle_name TEXT,message TEXT, type TEXT,url TEXT,datetime TEXT,flag TEXT,timelong INTEGER,issend INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS groupchat (room_id TEXT,user_id TEXT, message TEXT,attach_type TEXT, attach_url TEXT,datetime TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS chat_dialog (friend_id TEXT,circle_id TEXT,circle_name TEXT,avatar TEXT,nickname TEXT,myavatar TEXT,mynickname Text,message TEXT,user_id TEXT,dtime TEXT,unread TEXT,flag TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS dymn_reply (friend_id TEXT,news_id TEXT, reply_id TEXT,nickname TEXT,avatar TEXT,msg TEXT,dynmtext TEXT,dynmimg TEXT,user_id TEXT,dtime TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS cir_group_msg (circle_id TEXT,circle_name TEXT, circle_path TEXT,circle_msg TEXT,type INTEGER,import_circle_id TEXT,import_circle_name TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS cir_collection (user_id TEXT,id TEXT, name TEXT)");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.logInfo("DbHelper", "数据库更新");
        // Order matters. Renaming first frees the names so onCreate builds the new schema, and
        // restoring last needs both the new tables and the _tmp copies.
        renameOldTables(db, oldVersion);
        try {
            // onCreate already catches failures of its own statements.
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SQLiteOpenHelper runs onUpgrade inside a transaction that it commits only if this method
        // returns normally. An exception from a rename or a restore therefore undoes every step
        // and leaves the stored version unchanged.
        restoreTables(db, oldVersion);
    }
}
