/*
 * Binds each AccidentInfo in the inherited list to an accident_item_layout row, showing the
 * occurrence time as a formatted date, the lpnB value, and a text chosen from the handler code.
 * Rows are reused when the list supplies a convertView, and ViewHolder.get finds the three text
 * views on it.
 */
package com.dradador.jl.module.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.common.utils.ViewHolder;
import com.dradador.jl.module.profile.domain.AccidentInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccidentAdapter extends AbsAdapter<AccidentInfo> {

    public AccidentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SimpleDateFormat simpleDateFormat; 
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.accident_item_layout, null);
        }

        TextView accidenttime = (TextView) ViewHolder.get(convertView, R.id.accidenttime);
        TextView carnumber = (TextView) ViewHolder.get(convertView, R.id.carnumber);
        TextView processmethod = (TextView) ViewHolder.get(convertView, R.id.processmethod);
        AccidentInfo item = mList.get(position);

        // occurTime goes straight into Date, so it is taken as milliseconds since the epoch, and
        // the formatter prints it in the device's default time zone.
        Date d = new Date(item.getOccurTime());
        String datestring = simpleDateFormat.format(d);

        accidenttime.setText(datestring);
        carnumber.setText(item.getLpnB());
        String promethod = "";
        
          // Codes 1 to 3 each get their own text; any other code, including the default 0, falls
          // back to the same text as 1.
          switch(item.getHandler()){
          
              case 1:
                  promethod = "双方协商";
                  break;
              case 2:
                  promethod = "远程定责";
                  break;
              case 3:
                  promethod = "理赔中心处理";
                  break;
                  default:
                    promethod = "双方协商";
                    break;
          }
         
          processmethod.setText(promethod);
        
        return convertView;
    }

}
