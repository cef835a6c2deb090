/*
 * Shows a modal list of the charge types and hands the chosen id to a callback the caller
 * supplies. Init must run before SetList, because SetList writes into the list view that Init
 * finds in the dialog's layout. Init fills the list from ChargeTypeModel.GetAllChargeTypes and
 * shows the dialog. A tap reports that row's ChargeTypeId and then cancels the dialog, so one
 * dialog yields at most one selection.
 */
package com.ie.dpsystems.calls;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ie.dpsystems.abmservice.R;

import java.util.List;

public class ChargeTypeDialog {
    private final Activity _app;
    private Dialog _dialog;
    private ListView _listView;
    private OnChargeTypeSelected _chargeTypeSelectedListener;

    public  static abstract class OnChargeTypeSelected
    {
        public abstract void OnChargeTypeSelectedEvent(int chargeTypeId);
    }

    public ChargeTypeDialog(Activity app) {

        _app = app;
    }

    public void Init(OnChargeTypeSelected chargeTypeSelectedListener){

        _chargeTypeSelectedListener = chargeTypeSelectedListener;
        _dialog=new Dialog(_app);
        _dialog.setContentView(R.layout.call_charge_type_selection);
        _listView = (ListView)_dialog.findViewById(R.id.charge_type_list_view);
        _dialog.setTitle("Select Charge Type");
        SetList(ChargeTypeModel.GetAllChargeTypes());
        _dialog.show();
    }

    public void SetList(List<ChargeTypeModel> list){
        // Each row's text comes from ChargeTypeModel.toString, which is the charge type name.
        ArrayAdapter<ChargeTypeModel> myAdapter = new ArrayAdapter<ChargeTypeModel>(_app,android.R.layout.simple_list_item_1,list);
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _listView.setAdapter(myAdapter);


        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                Object o = adapterView.getItemAtPosition(itemPosition);
                ChargeTypeModel entry = (ChargeTypeModel)o;

                // The listener runs before the dialog is cancelled, so it sees the dialog still
                // open.
                _chargeTypeSelectedListener.OnChargeTypeSelectedEvent(entry.ChargeTypeId);
                _dialog.cancel();
            }


        })   ;

    }
}
