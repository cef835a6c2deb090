/*
 * Shows a dialog that lists candidate prices beside a text field for typing a price, and passes
 * whichever price the user picks to the subclass through OnPriceSelected. The constructor only
 * stores the activity, the list, the starting price and the title. Init builds and shows the
 * dialog and calls SetList, which needs the list view that Init has just looked up. Both a list
 * click and the OK button cancel the dialog before the callback runs.
 */
package com.ie.dpsystems.specialprices;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.products.addproduct.PriceEntryLine;

import java.util.List;
import java.util.Locale;

public abstract class PricesDialog {
	
	private Dialog _dialog;
	private ListView _pricesListView;
	private Activity _app;
	private List<PriceEntryLine> _prices;
	private String _dialogDescription;
	private EditText _priceEditTextView;
	private double _price;
	
	public PricesDialog(Activity app, List<PriceEntryLine> prices, double currentPrice,String dialogDescription) {
		 this._app = app;
		 this._prices=prices;
		 this._price=currentPrice;
		 this._dialogDescription=dialogDescription;
	}
	
	public void Init(){
		  final Dialog dialog= new Dialog(_app);
		  this._dialog=dialog;
		  dialog.setContentView(R.layout.product_price_selection);
		  _pricesListView=(ListView)dialog.findViewById(R.id.product_pricesListView);
		  _priceEditTextView=(EditText)dialog.findViewById(R.id.price_selection_text);
		  // Locale.US keeps a dot as the decimal separator, so Double.parseDouble can read the
		  // prefilled text back. For example, 3.5 shows as "3.50".
		  _priceEditTextView.setText(String.format(Locale.US, "%.2f", _price));
		  Button button=(Button)dialog.findViewById(R.id.manual_price_ok);
		  button.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View arg0) {
				   // Parsed before the dialog closes, so non-numeric text is rejected here and the
				   // dialog stays open.
				   double price;
				   try {
					   price=Double.parseDouble(_priceEditTextView.getText().toString());
				   } catch (NumberFormatException e) {
					   return;
				   }
				   dialog.cancel();
				   // A typed price has no description, so the callback gets a line with only the
				   // price set.
				   PriceEntryLine priceLine=new PriceEntryLine();
				   priceLine.set_description(null);
				   priceLine.set_price(price);
				   OnPriceSelected(priceLine);
			   }
		 });
		 dialog.setTitle(_dialogDescription);
		 // SetList must run after _pricesListView is assigned above, because it sets the adapter
		 // on that view.
		 SetList();
		 dialog.show();
      }
	
	public void SetList(){
		   ArrayAdapter<PriceEntryLine> myAdapter = new ArrayAdapter<PriceEntryLine>(_app, R.layout.price_row_layout, _prices);
		   myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   this._pricesListView.setAdapter(myAdapter);
		   _pricesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							// The clicked item is the same PriceEntryLine held in the list given
							// to the constructor, not a copy.
							PriceEntryLine entry=(PriceEntryLine)arg0.getItemAtPosition(arg2);
							entry.get_price();
							_dialog.cancel();
							OnPriceSelected(entry);
						}
			});
	}
		
	public abstract void OnPriceSelected(PriceEntryLine priceLine);
	

}
