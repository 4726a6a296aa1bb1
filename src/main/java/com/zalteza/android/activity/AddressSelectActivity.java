/*
 * Lets the user pick a province, city and district on three linked wheels, then returns the choice
 * as a comma-joined "address" result. On creation it parses an XML asset into name-keyed lookup
 * maps, fills the province wheel and cascades downward. A province change rebuilds the city wheel
 * and resets it to its first item, which in turn rebuilds the district wheel. The selected* fields
 * hold the current choice and are shared between the wheel listener and the save button.
 */
package com.zalteza.android.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.TextView;

import com.region.xml.model.City;
import com.region.xml.model.District;
import com.region.xml.model.Province;
import com.region.xml.parser.RegionXmlHandler;
import com.zalteza.android.KcBaseActivity;
import com.sycm.smdh.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AddressSelectActivity extends KcBaseActivity implements OnWheelChangedListener {
	/**
	 * Province names in parse order; an index on the province wheel is an index into this array.
	 */
	protected String[] provinceNames;
	/**
	 * Maps a province name to the String[] of its city names.
	 */
	protected Map cityNamesByProvince = new HashMap();
	/**
	 * Maps a city name to the String[] of its district names; because only the city name is the
	 * key, a city name repeated under two provinces keeps the entry parsed last.
	 */
	protected Map districtNamesByCity = new HashMap();
	/**
	 * Maps a district name to its code; a district name that appears more than once keeps the code
	 * parsed last.
	 */
	protected Map districtCodesByName = new HashMap();
	protected String selectedProvince, selectedCity;
	/**
	 * Empty until the data loads or a district is chosen.
	 */
	protected String selectedDistrict = "", selectedDistrictCode = "";
	private WheelView provinceWheel, cityWheel, districtWheel;

	// Parses the bundled region XML into province, city and district lookup tables
	protected void loadProvinceData() {
		AssetManager asset = getAssets();
		
		try {
			InputStream input = asset.open("province_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			RegionXmlHandler handler = new RegionXmlHandler();
			parser.parse(input, handler);
			input.close();
			List provinceList = handler.getProvinceList();
			// Seeds the selection with the first province, its first city and that city's first
			// district, so a save without any wheel movement still has values.
			if (provinceList != null && !provinceList.isEmpty()) {
				selectedProvince = ((Province) provinceList.get(0)).getName();
				List cityNameList = ((Province) provinceList.get(0)).getCityList();
				if (cityNameList != null && !cityNameList.isEmpty()) {
					selectedCity = ((City) cityNameList.get(0)).getName();
					List districtList = ((City) cityNameList.get(0)).getDistrictList();
					selectedDistrict = ((District) districtList.get(0)).getName();
					selectedDistrictCode = ((District) districtList.get(0)).getCode();
				}
			}
			// Builds the tables in one pass: a city-name array per province, a district-name array
			// per city, and one flat district name-to-code map.
			provinceNames = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				provinceNames[i] = ((Province) provinceList.get(i)).getName();
				List cities = ((Province) provinceList.get(i)).getCityList();
				String[] cityNames = new String[cities.size()];
				for (int j = 0; j < cities.size(); j++) {
					cityNames[j] = ((City) cities.get(j)).getName();
					List districtList = ((City) cities.get(j)).getDistrictList();
					String[] distrinctNameArray = new String[districtList
							.size()];
					District[] districtArray = new District[districtList
							.size()];
					for (int k = 0; k < districtList.size(); k++) {
						District districtModel = new District(
								((District) districtList.get(k)).getName(),
								((District) districtList.get(k)).getCode());
						districtCodesByName
								.put(((District) districtList.get(k)).getName(),
										((District) districtList.get(k)).getCode());
						districtArray[k] = districtModel;
						distrinctNameArray[k] = districtModel.getName();
					}
					districtNamesByCity.put(cityNames[j], distrinctNameArray);
				}
				cityNamesByProvince.put(((Province) provinceList.get(i)).getName(),
						cityNames);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setTitleText("地区");
		showBackButton();
		showRightButton();
		// The right-hand title button acts as the save button handled in onRightButtonClick.
		TextView tv_title_right=(TextView) this.findViewById(R.id.title_right_txt);
	    tv_title_right.setText("保存");
		
		// Views must be bound before listeners are added and wheels filled, because both steps use
		// the wheel fields.
		bindViews();
		registerWheelListeners();
		initWheels();
	}

	@Override
	protected void onRightButtonClick() {
		Intent intent=new Intent();
	    // Joins the three names, e.g. province "A", city "B", district "C" gives "A,B,C"; the
	    // district code is not part of the result.
	    intent.putExtra("address", selectedProvince+","+selectedCity+","+selectedDistrict);
	    setResult(RESULT_OK,intent);
	    finish(); 
	}

	private void bindViews() {
		provinceWheel = (WheelView) findViewById(R.id.id_province);
		cityWheel = (WheelView) findViewById(R.id.id_city);
		districtWheel = (WheelView) findViewById(R.id.id_district);
	}

	private void registerWheelListeners() {
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);
	}

	private void initWheels() {
		// Data must load before the province adapter is built, since the adapter takes
		// provinceNames.
		loadProvinceData();
		provinceWheel.setViewAdapter(new ArrayWheelAdapter(this, provinceNames));
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		districtWheel.setVisibleItems(7);
		updateCityWheel();
		updateDistrictWheel();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A change only refreshes the wheels below the one that moved; a district change just
		// updates the selected district and its code.
		if (wheel == provinceWheel) {
			updateCityWheel();
		} else if (wheel == cityWheel) {
			updateDistrictWheel();
		} else if (wheel == districtWheel) {
			// Looks up the district by its wheel index in the current city's array, then looks up
			// the code by that name.
			selectedDistrict = ((String[]) districtNamesByCity
					.get(selectedCity))[newValue];
			selectedDistrictCode = (String) districtCodesByName
					.get(selectedDistrict);
		}

	}

	private void updateDistrictWheel() {
		// Despite its name, this is the city wheel's index, used to pick the city from the current
		// province's array.
		int districtCurrentItem = cityWheel.getCurrentItem();
		selectedCity = ((String[]) cityNamesByProvince.get(selectedProvince))[districtCurrentItem];
		String[] districts = (String[]) districtNamesByCity.get(selectedCity);
		// A city with no entry gets one blank item so the wheel is not empty and districts[0]
		// exists; the code lookup for "" then yields whatever the map holds for it.
		if (districts == null) {
			districts = new String[] { "" };
		}
		districtWheel.setViewAdapter(new ArrayWheelAdapter(this, districts));
		districtWheel.setCurrentItem(0);
		selectedDistrict = districts[0];
		selectedDistrictCode = (String) districtCodesByName.get(selectedDistrict);
	}

	private void updateCityWheel() {
		int provinceCurrentItem = provinceWheel.getCurrentItem();
		// The province is read by index from provinceNames, which matches the province wheel's
		// adapter.
		selectedProvince = provinceNames[provinceCurrentItem];
		String[] cities = (String[]) cityNamesByProvince.get(selectedProvince);
		// Same one-blank-item fallback as for districts, for a province with no city array.
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter(this, cities));
		// Resetting to the first city before rebuilding districts keeps the city and district
		// wheels consistent with the new province.
		cityWheel.setCurrentItem(0);
		updateDistrictWheel();
	}
}
