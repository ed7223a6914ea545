/*
 * List adapter for the cycle adjustment screen, where each list entry is a map with NAME and
 * NUMBER strings. Each row shows both strings and wires its plus and minus images to
 * CycleIncrementClickListener and CycleDecrementClickListener. Those listeners edit the row's map
 * in place and update that row's holder, so the list passed in ends up holding the edited counts.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

import java.util.List;
import java.util.Map;

class CycleListAdapter
  extends BaseAdapter
{
  final CycleAdjustActivity activity;
  private List cycles;
  
  public CycleListAdapter(CycleAdjustActivity activity, List objects)
  {
    this.activity = activity;
    this.cycles = objects;
  }
  
  public int getCount()
  {
    return this.cycles.size();
  }
  
  public Object getItem(int position)
  {
    return this.cycles.get(position);
  }
  
  public long getItemId(int position)
  {
    return 0L;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A fresh row is inflated on every call and convertView is not reused, so each row gets its
    // own holder and listeners bound to its current map.
    convertView = View.inflate(this.activity.getAppContext(), R.layout.cycle_adjust_item, null);
    

    CycleViewHolder holder = new CycleViewHolder();
    
    holder.cycleNameView = ((TextView)convertView.findViewById(R.id.cycle_name));
    holder.cycleNumView = ((TextView)convertView.findViewById(R.id.cycle_num));
    holder.addImageView = ((ImageView)convertView.findViewById(R.id.add_image));
    holder.minusImageView = ((ImageView)convertView.findViewById(R.id.minus_image));
    
    Map cycle = (Map)this.cycles.get(position);
    
    // The variable called name holds the NUMBER value, which goes to the count view; NAME goes to
    // the name view.
    String name = ((String)cycle.get("NUMBER")).toString();
    holder.cycleNameView.setText(((String)cycle.get("NAME")).toString());
    holder.cycleNumView.setText(name);
    
        holder.addImageView.setOnClickListener(new CycleIncrementClickListener(this, cycle, holder));

    
    holder.minusImageView.setOnClickListener(new CycleDecrementClickListener(this, cycle, holder));

    return convertView;
  }
}
