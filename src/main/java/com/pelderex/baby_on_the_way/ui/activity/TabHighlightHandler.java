/*
 * Updates the city and rank picker headers of HospitalCenterMatchActivity from messages, using the
 * isCityPickerShown and isRankPickerShown flags. A highlighted header has blue-green text and the
 * blue drop-down icon; a plain one has black text and the gray icon. Messages 1 and 2 keep at most
 * one header highlighted by clearing the other flag, while 3 and 4 change only colors and leave
 * both flags alone.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelderex.baby_on_the_way.R;

class TabHighlightHandler extends Handler {

	final HospitalCenterMatchActivity activity;
	
	TabHighlightHandler(HospitalCenterMatchActivity activity) {
		this.activity = activity;
	}

	// 1/2 toggle the highlight of the city/rank pickers, 3/4 reset them to the plain state
	public void handleMessage(Message msg) { 

	    switch(msg.what){  
	   
	    	case 1:   
		          	        	
	        	// The flag is read as already set by the sender: true highlights the city header,
	        	// false returns it to plain.
	        	if(activity.isCityPickerShown==true){
	        		activity.cityNameText.setTextColor(activity.getResources().getColor(R.color.blue_green));
	        		activity.cityNameIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.drop_down_blue));		
	        		// If the rank picker was also marked shown, it is reset and its flag cleared,
	        		// so message 1 never leaves both headers highlighted.
	        		if(activity.isRankPickerShown == true){
	        			activity.rankStarText.setTextColor(activity.getResources().getColor(R.color.black_word));
	        			activity.rankStarIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.drop_down_gray));
	        			activity.isRankPickerShown = false;		
	        		}
	      		}
	        	else{
	        		activity.cityNameText.setTextColor(activity.getResources().getColor(R.color.black_word));
	        		activity.cityNameIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.drop_down_gray));	        		
	        	}        			            
		        break;  
	   
	    	case 2:    
		    	
	        	if(activity.isRankPickerShown == true){

	        		activity.rankStarText.setTextColor(activity.getResources().getColor(R.color.blue_green));
	        		activity.rankStarIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.drop_down_blue));
	        		// Mirror of message 1: an open city picker is reset and its flag cleared.
	        		if(activity.isCityPickerShown==true){
	        			activity.cityNameText.setTextColor(activity.getResources().getColor(R.color.black_word));
	        			activity.cityNameIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.drop_down_gray));
	        			activity.isCityPickerShown = false;		
	        		}
	      		}
	        	else{
	        		activity.rankStarText.setTextColor(activity.getResources().getColor(R.color.black_word));
	        		activity.rankStarIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.drop_down_gray));	        		
	        	}        			  
		        break;

	    	case 3:
	    		// Resets only the colors; isCityPickerShown keeps its value, so a later message 1
	    		// still sees it.
	    		activity.cityNameText.setTextColor(activity.getResources().getColor(R.color.black_word));
				activity.cityNameIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.drop_down_gray));
	    		break;
	    		
	    	case 4:
	    		activity.rankStarText.setTextColor(activity.getResources().getColor(R.color.black_word));
	        	activity.rankStarIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.drop_down_gray));
	        		
	    		break;	   	    
			
	   	}  
	    
	} 
};
