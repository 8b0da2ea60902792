/*
 * Keeps app notifications and a single company profile in a local SQLite file, reached through the
 * nested DatabaseHelper. A caller builds the adapter with a Context, calls open() to obtain the
 * writable database held in the db field, runs queries, then calls close(). Every query method
 * uses that db field, so it must follow open(). Notifications get ids of the form G<n> from
 * returnNewPrimaryKey before insertion. Profile rows are written by the insert and update methods
 * and read back by single-column getters or returned cursors. Failures are caught and logged, and
 * the caller sees 0, null or a null cursor instead.
 */
package com.ixnevel.c4uprofessionals.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Date;

public class C4UProfessionalDb {
    private static final String DATABASE_NAME = "C4UProfessionals.sqlite";
    private static int DATABASE_VERSION=1;

    private static final String C4UNOTIFICATIONS_TABLE= "C4UProfessionalsNotifications";
    private static final String  CLIENT_INFO = "ClientInfo";

    private SQLiteDatabase db;

    private DatabaseHelper DBHelper;

    /**
     * Leaves DBHelper null, so open() and close() work only on an adapter built with the Context
     * constructor.
     */
    public C4UProfessionalDb(){

    }
    public C4UProfessionalDb(Context context){
        System.out.println("in  status db adapter constructor");
        DBHelper = new DatabaseHelper(context);

    }

    /**
     * getWritableDatabase creates the file and runs onCreate on first use, or onUpgrade when
     * DATABASE_VERSION is higher than the stored version. Returning this lets a caller chain
     * open() onto the constructor.
     */
    public C4UProfessionalDb open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper also closes the database that open() handed out, so cursors obtained
     * earlier should be finished first.
     */
    public void close(){
        DBHelper.close();
        System.out.println("child status adapter closed");
    }

    /*============================Notifications==================================*/

    public long insertNotification(String id,String type,String title,String messse){

        // The id is supplied by the caller and is the primary key, so a repeated id makes insert
        // return -1 rather than 0. The 0 below comes only from an exception thrown here.
        try{
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("type", type);
            values.put("title", title);
            values.put("msg", messse);
            // A new notification always starts unread, whatever the caller passes.
            values.put("isread", false);
            // Stores the current time as epoch milliseconds in the NUMERIC date column.
            values.put("date",new Date().getTime());
            long id1 = db.insert(C4UNOTIFICATIONS_TABLE, null, values);
            Log.d("",""+id1);
            return id1;
        }
        catch(Exception e){
            Log.d("",""+e.getMessage());
        }
        return 0;
    }

    // Ids have the form "G<n>"; the next id is built from the highest numeric part.
    // On a parse failure the last stored id is returned, on a query failure null.
    public String returnNewPrimaryKey(){

        String newid=null;

        Cursor cur = null;
        try {
            // The CAST makes the ordering numeric rather than textual. With ids G3 and G12, SUBSTR
            // gives 3 and 12, so G12 comes first and the result is G13.
            cur = db.rawQuery("SELECT id FROM C4UProfessionalsNotifications ORDER BY CAST(SUBSTR(id, 2) AS INTEGER) DESC LIMIT 1", null);
            if(cur!=null && cur.getCount()>0){
                cur.moveToFirst();
                newid = cur.getString(cur.getColumnIndex("id"));

                String prefix = "G";
                String no = newid.substring(1);
                newid = prefix + (Integer.parseInt(no) + 1);
            }
            else {
                // An empty table produces the first id, G1.
                newid = "G1";
            }
        }
        catch (Exception exception){
            exception.printStackTrace();
        }finally {
            // The cursor is closed in finally, so it is released on the success, parse-failure and
            // query-failure paths alike.
            if(cur != null) cur.close();

        }

        return  newid;
    }

    /**
     * Returns every notification column. The cursor stays open, so the caller must close it. It is
     * null if the query throws.
     */
    public Cursor retreiveNotifications(){
        Cursor c=null;

        try{

            c = db.rawQuery("SELECT * FROM C4UProfessionalsNotifications ORDER BY id DESC", null);


        }catch(Exception e){
            Log.d("",""+e.getMessage());
        }
        return  c;
    }

    /**
     * Deletes by id alone, whatever the isread value. The id is bound as a parameter, and an id
     * with no matching row changes nothing.
     */
    public void deleteReadNotifications(String id)
    {
        try{
            String sql="DELETE FROM C4UProfessionalsNotifications WHERE id = ?";
            db.execSQL(sql, new Object[]{id});
        }
        catch (Exception e)
        {
            Log.d("Exception",""+e.getMessage());
        }
    }

    /*==============================================Client Information============================*/

    public long insertClientInfo(String CompCode,String AppServiceLinkProd,String AppTitle,String AppSubTitle,String Base64Logo){


        // CompCode is the ClientInfo primary key, so a second insert with the same code returns
        // -1. Columns not set here, such as the contact and link fields, stay NULL until
        // updateCompInfo fills them.
        try{
            ContentValues values = new ContentValues();

            values.put("CompCode",CompCode);
            values.put("AppServiceLinkProd",AppServiceLinkProd);
            values.put("AppTitle",AppTitle);
            values.put("AppSubTitle",AppSubTitle);
            values.put("Base64Logo",Base64Logo);

            long id = db.insert(CLIENT_INFO, null, values);
            Log.d("",""+id);
            return id;
        }
        catch(Exception e){
            Log.d("",""+e.getMessage());
        }
        return 0;

    }

    /**
     * Only the five app-level columns are written. Contact and link columns keep their current
     * values.
     */
    public long updateClientInfo(String CompCode,String AppServiceLinkProd,String AppTitle,String AppSubTitle,String Base64Logo){

        try{

            ContentValues values = new ContentValues();
            values.put("CompCode",CompCode);
            values.put("AppServiceLinkProd",AppServiceLinkProd);
            values.put("AppTitle",AppTitle);
            values.put("AppSubTitle",AppSubTitle);
            values.put("Base64Logo",Base64Logo);

            // With a null where clause, every ClientInfo row gets these values. The result is the
            // number of rows changed, so 0 can mean either an empty table or a caught exception.
            long id = db.update(CLIENT_INFO, values, null, null);
            Log.d("",""+id);
            return id;
        }
        catch(Exception e){
            Log.d("",""+e.getMessage());
        }
        return 0;

    }

    /**
     * Writes all profile columns in one row. A duplicate CompCode makes insert return -1, as in
     * insertClientInfo.
     */
    public long insertCompanyDetails(String CompCode,String AppServiceLinkProd,String AppServiceTest,String ContactPersonName,String ContactPersonPosition,String CoEmail,String ContactPersonPhone,String CoAboutUs,String CoTerms,String FacebookLink,String YoutubeLink,String InstagramLink,String BlogLink,String AppTitle,String AppSubTitle,String Base64Logo){


        try{
            ContentValues values = new ContentValues();

            values.put("CompCode",CompCode);
            values.put("AppServiceLinkProd",AppServiceLinkProd);
            values.put("AppServiceTest",AppServiceTest);
            values.put("ContactPersonName",ContactPersonName);
            values.put("ContactPersonPosition",ContactPersonPosition);
            values.put("CoEmail",CoEmail);
            values.put("ContactPersonPhone",ContactPersonPhone);
            values.put("CoAboutUs",CoAboutUs);
            values.put("CoTerms",CoTerms);
            values.put("FacebookLink",FacebookLink);
            values.put("YoutubeLink",YoutubeLink);
            values.put("InstagramLink",InstagramLink);
            values.put("BlogLink",BlogLink);

            values.put("AppTitle",AppTitle);
            values.put("AppSubTitle",AppSubTitle);
            values.put("Base64Logo",Base64Logo);

            long id = db.insert(CLIENT_INFO, null, values);
            Log.d("",""+id);
            return id;
        }
        catch(Exception e){
            Log.d("",""+e.getMessage());
        }
        return 0;

    }

    /**
     * Updates the contact, terms and link columns on every row while leaving CompCode, the service
     * link, titles and logo untouched. If no row exists yet, nothing is written and 0 is returned.
     */
    public long updateCompInfo(String AppServiceTest,String ContactPersonName,String ContactPersonPosition,String CoEmail,String ContactPersonPhone,String CoAboutUs,String CoTerms,String FacebookLink,String YoutubeLink,String InstagramLink,String BlogLink){

        try{

            ContentValues values = new ContentValues();
            values.put("AppServiceTest",AppServiceTest);
            values.put("ContactPersonName",ContactPersonName);
            values.put("ContactPersonPosition",ContactPersonPosition);
            values.put("CoEmail",CoEmail);
            values.put("ContactPersonPhone",ContactPersonPhone);
            values.put("CoAboutUs",CoAboutUs);
            values.put("CoTerms",CoTerms);
            values.put("FacebookLink",FacebookLink);
            values.put("YoutubeLink",YoutubeLink);
            values.put("InstagramLink",InstagramLink);
            values.put("BlogLink",BlogLink);

            long id = db.update(CLIENT_INFO, values, null, null);
            Log.d("",""+id);
            return id;
        }
        catch(Exception e){
            Log.d("",""+e.getMessage());
        }
        return 0;

    }


    /**
     * Returns all ClientInfo columns in an open cursor that the caller must close. It is null if
     * the query throws.
     */
    public Cursor retreiveClientInfo(){
        Cursor c=null;

        try{
            c = db.rawQuery("SELECT * FROM ClientInfo", null);
        }
        catch(Exception e){
            Log.d("",""+e.getMessage());
        }
        return  c;
    }


    /**
     * Reads only the first row returned. The result is null when the table is empty, when the
     * stored value is NULL, or when the query throws.
     */
    public String getTerms(){
        String terms=null;
        try{
            Cursor cur=db.rawQuery("SELECT CoTerms FROM ClientInfo", null);
            if(cur!=null && cur.getCount()>0){
                cur.moveToFirst();
                terms = cur.getString(cur.getColumnIndex("CoTerms"));
            }
            if(cur!=null) cur.close();
        }
        catch(Exception e){
            Log.d("",""+e.getMessage());
        }

        return terms;
    }

    /**
     * Uses the same first-row pattern as getTerms. It is null until updateCompInfo or
     * insertCompanyDetails has stored a value.
     */
    public String getFacebook(){
        String link=null;
        try{
            Cursor cur=db.rawQuery("SELECT FacebookLink FROM ClientInfo", null);
            if(cur!=null && cur.getCount()>0){
                cur.moveToFirst();
                link = cur.getString(cur.getColumnIndex("FacebookLink"));
            }
            if(cur!=null) cur.close();
        }
        catch(Exception e){
            Log.d("",""+e.getMessage());
        }

        return link;
    }

    /**
     * Uses the same first-row pattern as getTerms, applied to YoutubeLink.
     */
    public String getYoutube(){
        String link=null;
        try{
            Cursor cur=db.rawQuery("SELECT YoutubeLink FROM ClientInfo", null);
            if(cur!=null && cur.getCount()>0){
                cur.moveToFirst();
                link = cur.getString(cur.getColumnIndex("YoutubeLink"));
            }
            if(cur!=null) cur.close();
        }
        catch(Exception e){
            Log.d("",""+e.getMessage());
        }

        return link;
    }

    /**
     * Uses the same first-row pattern as getTerms, applied to InstagramLink.
     */
    public String getInstagram(){
        String link=null;
        try{
            Cursor cur=db.rawQuery("SELECT InstagramLink FROM ClientInfo", null);
            if(cur!=null && cur.getCount()>0){
                cur.moveToFirst();
                link = cur.getString(cur.getColumnIndex("InstagramLink"));
            }
            if(cur!=null) cur.close();
        }
        catch(Exception e){
            Log.d("",""+e.getMessage());
        }

        return link;
    }

    /**
     * Uses the same first-row pattern as getTerms, applied to BlogLink.
     */
    public String getBlogs(){
        String link=null;
        try{
            Cursor cur=db.rawQuery("SELECT BlogLink FROM ClientInfo", null);
            if(cur!=null && cur.getCount()>0){
                cur.moveToFirst();
                link = cur.getString(cur.getColumnIndex("BlogLink"));
            }
            if(cur!=null) cur.close();
        }
        catch(Exception e){
            Log.d("",""+e.getMessage());
        }

        return link;
    }

    /**
     * Uses the same first-row pattern as getTerms, applied to CoAboutUs.
     */
    public String getAboutUs(){
        String aboutUs=null;
        try{
            Cursor cur=db.rawQuery("SELECT CoAboutUs FROM ClientInfo", null);
            if(cur!=null && cur.getCount()>0){
                cur.moveToFirst();
                aboutUs = cur.getString(cur.getColumnIndex("CoAboutUs"));
            }
            if(cur!=null) cur.close();
        }
        catch(Exception e){
            Log.d("",""+e.getMessage());
        }

        return aboutUs;
    }


    /**
     * Returns the name, position and email columns in one open cursor that the caller must close,
     * instead of as three separate strings.
     */
    public Cursor getHelpCenter(){
        Cursor c=null;

        try{
            c = db.rawQuery("SELECT ContactPersonName,ContactPersonPosition, CoEmail  FROM ClientInfo", null);
        }
        catch(Exception e){
            Log.d("",""+e.getMessage());
        }
        return  c;
    }

    /**
     * Uses the same first-row pattern as getTerms, applied to ContactPersonPhone.
     */
    public String getNeedHelpContactPersonPh(){
        String phone=null;
        try{
            Cursor cur=db.rawQuery("SELECT ContactPersonPhone FROM ClientInfo", null);
            if(cur!=null && cur.getCount()>0){
                cur.moveToFirst();
                phone = cur.getString(cur.getColumnIndex("ContactPersonPhone"));
            }
            if(cur!=null) cur.close();
        }
        catch(Exception e){
            Log.d("",""+e.getMessage());
        }

        return phone;
    }


    /**
     * Ties the file name and schema version to the two table definitions, and the framework calls
     * it when the database is first opened.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The id is text, so ids like G12 are stored as strings. isread holds the boolean from
            // insertNotification as an integer.
            db.execSQL("CREATE TABLE C4UProfessionalsNotifications(id VARCHAR PRIMARY KEY  ,type VARCHAR,title VARCHAR,msg VARCHAR,date NUMERIC,isread INTEGER)");

            // The schema lists AppSubTitle before AppTitle. Inserts name their columns, so this
            // column order does not matter to them.
            db.execSQL("CREATE TABLE ClientInfo(CompCode VARCHAR PRIMARY KEY, AppServiceLinkProd VARCHAR, AppServiceTest VARCHAR, ContactPersonName VARCHAR ,ContactPersonPosition VARCHAR,CoEmail VARCHAR,ContactPersonPhone VARCHAR,CoAboutUs VARCHAR, CoTerms VARCHAR, FacebookLink VARCHAR, YoutubeLink VARCHAR, InstagramLink VARCHAR, BlogLink VARCHAR, AppSubTitle VARCHAR, AppTitle VARCHAR, Base64Logo VARCHAR)");
        }

        /**
         * Runs only when DATABASE_VERSION is raised. Both tables are dropped and recreated, so all
         * stored notifications and profile data are lost.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS C4UProfessionalsNotifications");
            db.execSQL("DROP TABLE IF EXISTS ClientInfo");
            onCreate(db);
        }
    }
}
