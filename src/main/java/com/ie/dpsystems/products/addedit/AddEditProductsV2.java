/*
 * Lists the product lines for one action, identified by the "actionId" Intent extra, with the
 * header count, the totals and a row per line. The activity creates an AddEditProductsController
 * from that extra, asks it for the products on every resume, and gets the result back through
 * BindProductsActions, which rebuilds the list adapter. The add button and row taps both open
 * AddProductActivityV2. Price, net and gross columns and totals are hidden when
 * Image.CanUse_LoadPrices() reports false.
 */
package com.ie.dpsystems.products.addedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.common.GenericActivity;
import com.ie.dpsystems.dockets.Image;
import com.ie.dpsystems.products.addproduct.AddProductActivityV2;

import java.util.List;

public class AddEditProductsV2 extends GenericActivity<AddEditProductsController> implements
        IAddEditProductsView {

    /**
     * Static entry point for other screens; actionId travels as the "actionId" extra that
     * GetNewController reads back when the controller is built.
     */
    public static void ShowAddEditProductScreen(Activity activity, int actionId) {

        Intent intent_addproducts = new Intent(activity,
                AddEditProductsV2.class);
        intent_addproducts.putExtra("actionId", actionId);
        activity.startActivity(intent_addproducts);
    }

    private ImageView addEditProductsBack;
    private ImageView addEditProductsAdd;
    private TextView addEditProductsHeader;
    private TextView headingPrice;
    private TextView headingTotalExcTax;
    private TextView headingTotalIncTax;
    private ListView addEditProductsListView;
    private TextView totalPRICEValue;
    private TextView totalNETValue;
    private TextView mTotalGrossValue;

    /**
     * Reloads on every resume, not just on first show, so coming back from AddProductActivityV2
     * after adding or editing a line refreshes the list and totals.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetController().GetProductsByActionId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addeditproducts);

        addEditProductsBack = (ImageView) findViewById(R.id.addeditproducts_back);
        addEditProductsAdd = (ImageView) findViewById(R.id.addeditproducts_add);
        addEditProductsHeader = (TextView) findViewById(R.id.addeditproducts_header);
        addEditProductsListView = (ListView) findViewById(R.id.addeditproducts_listview);
        totalPRICEValue = (TextView) findViewById(R.id.totalPRICEValue);
        totalNETValue = (TextView) findViewById(R.id.totalNETValue);
        mTotalGrossValue = (TextView) findViewById(R.id.totalGrossValue);

        // If the price check throws, the exception is only logged and every price view stays
        // visible, so the screen still opens.
        try {
            if (!Image.CanUse_LoadPrices()) {
                totalPRICEValue.setVisibility(View.GONE);
                totalNETValue.setVisibility(View.GONE);
                mTotalGrossValue.setVisibility(View.GONE);
                // The heading views are looked up only on this path because they are used only to
                // be hidden.
                headingPrice = (TextView) findViewById(R.id.headingPrice);
                headingTotalExcTax = (TextView) findViewById(R.id.headingTotalExcTax);
                headingTotalIncTax = (TextView) findViewById(R.id.headingTotalIncTax);
                headingPrice.setVisibility(View.GONE);
                headingTotalExcTax.setVisibility(View.GONE);
                headingTotalIncTax.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d("WTF", e.toString());
        }

        // A new line needs the customer and the action it belongs to, so both ids come from the
        // controller and go in as extras; request code 2000 marks this launch.
        addEditProductsAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String customerId = GetController().GetCustomerId();
                Intent intentProductLine = new Intent(AddEditProductsV2.this,
                        AddProductActivityV2.class);
                intentProductLine.putExtra("customerId", customerId);
                intentProductLine.putExtra("actionId", GetController().GetActionId());
                startActivityForResult(intentProductLine, 2000);
            }
        });

        addEditProductsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Editing an existing line passes only its uniqueId, not the customer or action ids, and
        // starts without a request code.
        addEditProductsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter currently set, so it is the line shown at that
                // row by the latest BindProductsActions.
                ProductEntryLine line = (ProductEntryLine) addEditProductsListView.getAdapter()
                        .getItem(position);
                Intent intentProductLine = new Intent(AddEditProductsV2.this,
                        AddProductActivityV2.class);
                intentProductLine.putExtra("uniqueId", line.GetUniqueId());
                startActivity(intentProductLine);
            }
        });
    }

    /**
     * Called with the launching Intent's extras; Bundle.getInt yields 0 when "actionId" is absent.
     */
    @Override
    public AddEditProductsController GetNewController(Bundle savedInstanceState, Bundle extras) {
        int actionId = extras.getInt("actionId");
        return new AddEditProductsController(this, actionId);
    }

    /**
     * Header text is built from the count, e.g. 3 lines gives "Products (3)". A fresh adapter
     * replaces the old one on each bind, so repeated loads do not stack rows.
     */
    @Override
    public void BindProductsActions(ActionProductsModel model) {
        addEditProductsHeader.setText("Products (" + model.GetProductsCount() + ")");
        mTotalGrossValue.setText(model.get_totalGrossText());
        totalNETValue.setText(model.get_totalPriceNETText());
        addEditProductsListView.setAdapter(new MyAdapter(GetContext(), model.get_lines()));
    }

    /**
     * Keeps its own reference to the same list passed to ArrayAdapter, and getCount and getView
     * read from that list directly.
     */
    class MyAdapter extends ArrayAdapter<ProductEntryLine> {
        private final Context context;
        private final List<ProductEntryLine> values;
        /**
         * Row backgrounds alternate by position: 0 white, 1 light grey, 2 white again.
         */
        private final int[] bgColors = {R.color.white_Clr, R.color.litegrey_clr};

        public MyAdapter(Context context, List<ProductEntryLine> values) {
            super(context, R.layout.addeditproducts_listitem, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public int getCount() {
            return this.values.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // Recycled rows already carry a ViewHolder in their tag, so inflating and looking up
            // child views happens only for new rows.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.addeditproducts_listitem, parent, false);
                ViewHolder viewHolder = new ViewHolder();

                viewHolder.viewProductName = (TextView) rowView
                        .findViewById(R.id.addeditproducts_productname);
                viewHolder.deleteImage = (ImageView) rowView
                        .findViewById(R.id.addeditproductsdelete_deleteiamge);
                viewHolder.viewQty = (TextView) rowView
                        .findViewById(R.id.addeditproducts_productquantity);
                viewHolder.viewPrice = (TextView) rowView
                        .findViewById(R.id.addeditproducts_productprice);
                viewHolder.viewGross = (TextView) rowView
                        .findViewById(R.id.addeditproducts_productgross);
                viewHolder.viewNET = (TextView) rowView.findViewById(R.id.addeditproducts_productNet);
                rowView.setTag(viewHolder);
            }
            // fill data
            ViewHolder holder = (ViewHolder) rowView.getTag();
            ProductEntryLine model = values.get(position);
            holder.viewProductName.setText(model.get_name());
            holder.viewQty.setText(model.getQtyText());
            holder.viewPrice.setText(model.getPriceText());
            holder.viewGross.setText(model.getGrossPriceText());
            holder.viewNET.setText(model.getNETPriceText());
            // The delete icon in the row layout is hidden for every row on this screen.
            holder.deleteImage.setVisibility(View.GONE);
            int colorPosition = position % bgColors.length;
            rowView.setBackgroundResource(bgColors[colorPosition]);
            try {
                // Checked per row because a recycled row may come from any position; on failure
                // the columns stay visible and the error is logged.
                if (!Image.CanUse_LoadPrices()) {
                    holder.viewPrice.setVisibility(View.GONE);
                    holder.viewGross.setVisibility(View.GONE);
                    holder.viewNET.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.d("WTF", e.toString());
            }

            return rowView;
        }

        class ViewHolder {
            public ImageView deleteImage;
            public TextView viewProductName;
            public TextView viewQty;
            public TextView viewPrice;
            public TextView viewGross;
            public TextView viewNET;
        }
    }

}
