/*
 * Keeps one user's cost entries in a content-provider table and mirrors them with a remote
 * service. Local changes are flagged with is_sync=0 by insert and markDeleted and picked up by
 * queryCosts, pushed with uploadCost or uploadDelete, then settled with markSynced or purge.
 * syncFromCloud pulls server changes newer than getMaxTimeStamp and applies each as a hard delete
 * or a replaceFromCloud, which stores the server timestamp the next pull starts from. Cost types
 * are stored and sent as enum ordinals, so the order of the CostDto.Type constants is part of both
 * the stored and the transmitted format.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.dto.CostDto;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.sql.table.CostListTable;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CostDao {
    private ContentResolver resolver;
    private Uri uri;
    private SimpleDateFormat dateFormat;
    private Context context;

    public CostDao(Context context, String userId) {
        this.context = context;
        this.resolver = context.getContentResolver();
        // Every query and write goes through this per-user URI, so one instance only sees the rows
        // of the user given here.
        this.uri = CostListTable.buildCostListUri(userId);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Convert cost dto to json object
     */
    private JSONObject toJson(CostDto dto) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sn", dto.getId());
        json.put("cate_id", dto.getType().ordinal());
        // Milliseconds become seconds as a decimal string; 2500 gives "2.5", and since
        // Double.toString switches to exponent form at 10^7, 1500000000000 gives "1.5E9".
        json.put("cdate", (dto.getDate() / 1000.0) + "");
        json.put("amount", dto.getValue());
        return json;
    }

    /**
     * Returns entries still waiting for upload: with deleted false the new or edited rows, with
     * true the soft-deleted rows whose removal has not reached the server.
     */
    public ArrayList queryCosts(boolean deleted) {
        ArrayList array = new ArrayList();
        String[] projections = new String[]{
                "_id",
                "cost_type",
                "cost_date",
                "cost_value"
        };
        int value = 0;
        if (deleted) {
            value = 1;
        }
        // With deleted true this yields is_sync=0 and is_del=1.
        String selections = String.format("%s=0 and %s=%s", "is_sync", "is_del", value);
        Cursor c = null;
        try {
            c = resolver.query(uri, projections, selections, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    CostDto dto = new CostDto();
                    dto.setId(c.getString(0));
                    // A stored ordinal outside Type.values() throws here; the catch below prints
                    // it and the list built so far is returned.
                    dto.setType(CostDto.Type.values()[c.getInt(1)]);
                    dto.setDate(c.getLong(2));
                    dto.setValue(c.getDouble(3));
                    array.add(dto);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return array;
    }

    /**
     * Totals cost_value per type over non-deleted rows, synced or not, sorted by ordinal; each
     * returned dto carries only the type and its sum, with no id or date.
     */
    public List sumByType() {
        List list = new ArrayList();
        String[] projections = new String[]{
                "cost_type",
                String.format("SUM(%s)", "cost_value")
        };
        // The group by and order by clauses ride inside the selection text, while the query passes
        // null as the sort order.
        String selections = String.format("%s=0 group by %s order by %s ASC",
                "is_del",
                "cost_type",
                "cost_type");
        Cursor c = null;
        try {
            c = resolver.query(uri, projections, selections, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    CostDto dto = new CostDto();
                    dto.setType(CostDto.Type.values()[c.getInt(0)]);
                    dto.setValue(c.getDouble(1));
                    list.add(dto);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Lists non-deleted entries of one type, newest cost_date first; the type itself is not set on
     * the returned dtos, and a failure prints and returns what was read.
     */
    public List queryByType(CostDto.Type type) {
        List list = new ArrayList();
        String[] projections = new String[]{
                "_id",
                "cost_date",
                "cost_value"};
        String selections = String.format("%s=0 and %s=%s order by %s DESC",
                "is_del",
                "cost_type",
                type.ordinal(),
                "cost_date");
        Cursor c = null;
        try {
            c = resolver.query(uri, projections, selections, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    CostDto dto = new CostDto();
                    dto.setId(c.getString(0));
                    dto.setDate(c.getLong(1));
                    dto.setValue(c.getDouble(2));
                    list.add(dto);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Stores a new local entry as neither deleted nor synced, so queryCosts(false) reports it for
     * upload; time_stamp 0 keeps it out of the server-time bookkeeping.
     */
    public void insert(CostDto dto) {
        ContentValues values = new ContentValues();
        values.put("_id", dto.getId());
        values.put("cost_type", dto.getType().ordinal());
        values.put("cost_date", dto.getDate());
        values.put("cost_value", dto.getValue());
        values.put("is_del", 0);
        values.put("is_sync", 0);
        values.put("time_stamp", 0);
        resolver.insert(uri, values);
    }

    public void replaceFromCloud(CostDto dto, long timestamp) {
        // Removing any row with this id first lets the insert below succeed when the entry already
        // exists locally, including a local edit not yet uploaded, which the server copy replaces.
        deleteById(dto.getId());
        ContentValues values = new ContentValues();
        values.put("_id", dto.getId());
        values.put("cost_type", dto.getType().ordinal());
        values.put("cost_date", dto.getDate());
        values.put("cost_value", dto.getValue());
        values.put("is_del", 0);
        // Marking it synced with the server stime makes it count in getMaxTimeStamp.
        values.put("is_sync", 1);
        values.put("time_stamp", timestamp);
        resolver.insert(uri, values);
    }

    /**
     * Settles an upload by setting is_sync; rows marked deleted are left alone, since those are
     * settled by purge instead.
     */
    public void markSynced(String id) {
        ContentValues values = new ContentValues();
        values.put("is_sync", 1);
        String selections = String.format("%s=%s and %s=0", "_id",
                DatabaseUtils.sqlEscapeString(String.valueOf(id)), "is_del");
        resolver.update(uri, values, selections, null);
    }

    /**
     * Sends one entry as an add operation; the network check throws IOException before any
     * request, and a non-zero response code becomes an ApiException with the server message, so
     * markSynced belongs after this returns normally.
     */
    public void uploadCost(String userId, CostDto dto) throws ApiException, IOException, JSONException {
        if (!HttpRequests.isNetworkAvailable(context))
            throw new IOException("Network unavailable!");
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/SaveCloudData";
        JSONObject requestParams = new JSONObject();
        requestParams.put("userid", userId);
        requestParams.put("sn", dto.getId());
        // cdata is the entry's JSON serialised to a string and nested as a string value, the same
        // form syncFromCloud parses back.
        requestParams.put("cdata", toJson(dto).toString());
        requestParams.put("ctype", "F");
        requestParams.put("opflag", "A");
        JSONObject response = HttpRequests.postJson(url, requestParams);
        int code = response.getInt("code");
        if (code != 0)
            throw new ApiException(code, response.getString("msg"));
    }

    /**
     * Sends a delete for one id with an empty cdata object and opflag D; errors surface as in
     * uploadCost.
     */
    public void uploadDelete(String userId, String dtoId) throws ApiException, IOException, JSONException {
        if (!HttpRequests.isNetworkAvailable(context))
            throw new IOException("Network unavailable!");
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/SaveCloudData";
        JSONObject requestParams = new JSONObject();
        requestParams.put("userid", userId);
        requestParams.put("sn", dtoId);
        requestParams.put("cdata", new JSONObject().toString());
        requestParams.put("ctype", "F");
        requestParams.put("opflag", "D");
        JSONObject response = HttpRequests.postJson(url, requestParams);
        int code = response.getInt("code");
        if (code != 0)
            throw new ApiException(code, response.getString("msg"));
    }

    /**
     * Returns the highest server timestamp among synced rows, or 0 when nothing is read or the
     * query fails, so a first sync asks from stime 0.
     */
    public long getMaxTimeStamp() {
        long stamp = 0L;
        String[] projections = new String[]{
                String.format("MAX(%s)", "time_stamp")};
        String selections = String.format("%s=1", "is_sync");
        Cursor c = null;
        try {
            c = resolver.query(uri, projections, selections, null, null);
            if (c != null && c.moveToFirst()) {
                stamp = c.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return stamp;
    }

    /**
     * Hard-deletes the row only when it is already marked deleted, so a row that was never
     * soft-deleted survives.
     */
    public void purge(String id) {
        String selections = String.format("%s=%s and %s=1", "_id",
                DatabaseUtils.sqlEscapeString(String.valueOf(id)), "is_del");
        resolver.delete(uri, selections, null);
    }

    /**
     * Soft delete: the row stays for upload but drops out of sumByType and queryByType, and
     * resetting is_sync lets queryCosts(true) find it.
     */
    public void markDeleted(String id) {
        ContentValues values = new ContentValues();
        values.put("is_del", 1);
        values.put("is_sync", 0);
        String selections = String.format("%s=%s", "_id", DatabaseUtils.sqlEscapeString(String.valueOf(id)));
        resolver.update(uri, values, selections, null);
    }

    /**
     * Removes the row whatever its flags.
     */
    public void deleteById(String id) {
        String selections = String.format("%s=%s", "_id", DatabaseUtils.sqlEscapeString(String.valueOf(id)));
        resolver.delete(uri, selections, null);
    }

    /**
     * Pulls changes newer than the latest synced server timestamp and applies them in array order.
     */
    public void syncFromCloud(String userId) throws ApiException, IOException, JSONException {
        if (!HttpRequests.isNetworkAvailable(context))
            throw new IOException("Network unavailable!");
        String url = ServerConfig.baseUrl + "Service/BabywayService.svc/GetCloudDataDetailList";
        JSONObject requestParams = new JSONObject();
        requestParams.put("userid", userId);
        requestParams.put("ctype", "F");
        requestParams.put("stime", getMaxTimeStamp());
        JSONObject response = HttpRequests.postJson(url, requestParams);
        int code = response.getInt("code");
        if (code != 0)
            throw new ApiException(code, response.getString("msg"));
        // A JSON error partway through throws after earlier records were already applied; the next
        // call resumes from the highest stime stored so far.
        JSONArray array = response.getJSONArray("data");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            // DELETE Operation
            if ("D".equals(obj.getString("opflag"))) {
                deleteById(obj.getString("sn"));
                continue;
            }
            // UPSERT Operation
            long timestamp = obj.getLong("stime");
            // cdata arrives as a string holding JSON, so it is parsed a second time.
            JSONObject item = new JSONObject(obj.getString("cdata"));
            CostDto dto = new CostDto();
            dto.setId(obj.getString("sn"));
            dto.setType(CostDto.Type.values()[item.getInt("cate_id")]);
            dto.setDate(CommonUtils.parseToMillis(item.getString("cdate")));
            dto.setValue(item.getDouble("amount"));
            replaceFromCloud(dto, timestamp);
        }
    }
}
