/*
 * Lists knowledge titles from the local knowledge table, queried once when the view is created,
 * with optional section and title filters taken from the arguments. It keeps the matching ids in
 * the same order as the titles, so a tapped row opens its own entry.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelderex.baby_on_the_way.business.KnowMgr;
import com.pelderex.baby_on_the_way.ui.activity.QuestionDetailActivity;

import java.util.ArrayList;

/**
 * BabyKnowActivity's library page: the titles of the local knowledge base (KnowMgr), of the
 * section in argument "type" (null = all) whose title contains argument "search" (null = any).
 * A row opens QuestionDetailActivity with its id.
 */
public class LibraryFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Filled in the same order as the adapter's titles, so list position i holds the id of row i.
     */
    private final ArrayList<String> ids = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String type = args == null ? null : args.getString("type");
        String search = args == null ? null : args.getString("search");
        ArrayList<String> where = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        // Each filter adds its clause and its bound value together, so the placeholders and
        // selection arguments stay aligned.
        if (type != null) {
            where.add("know_section = ?");
            values.add(type);
        }
        if (search != null) {
            where.add("know_title like ?");
            // The search text is wrapped in % so it matches anywhere in the title: "egg" becomes
            // "%egg%"; any % or _ in the search text also acts as a wildcard.
            values.add("%" + search + "%");
        }
        ArrayList<String> titles = new ArrayList<String>();
        SQLiteDatabase db = new KnowMgr(getActivity()).getDatabase();
        // With no filters the selection is null and the arguments array is empty, so every row is
        // returned; two clauses are joined with " and ".
        Cursor c = db.query("knowledge", new String[]{"know_id", "know_title"}, where.isEmpty() ? null : android.text.TextUtils.join(" and ", where),
                values.toArray(new String[values.size()]), null, null, null);
        while (c.moveToNext()) {
            ids.add(c.getString(0));
            titles.add(c.getString(1));
        }
        // The ids and titles are already copied out, so the cursor and database can be closed
        // before the list is built.
        c.close();
        db.close();
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
        // The list has no header rows, so the click position is the index into ids.
        intent.putExtra("id", ids.get(position));
        startActivity(intent);
    }
}
