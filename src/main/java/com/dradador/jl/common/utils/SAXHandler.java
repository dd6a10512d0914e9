/*
 * Builds a three-level place hierarchy from SAX events. It fills a list of province names, a map
 * from each province to its city names, and a map from each city to its area names. Only
 * startElement does work, and it relies on document order: each city attaches to the most recently
 * seen province, and each country element to the most recently seen city. startDocument replaces
 * all three collections, so the getters return the result of the latest parse.
 */
package com.dradador.jl.common.utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**   
 * 解析省市区数据文件的类
 */ 
public class SAXHandler extends DefaultHandler {

    /**
     * Province names in document order, repeats included.
     */
    private ArrayList<String> provinceList;
    private HashMap<String, ArrayList<String>> cityMap;
    private HashMap<String, ArrayList<String>> areaMap;

    private String currentName = "";
    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";
    long time = 0;

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
    }

    @Override
    public void startDocument() throws SAXException {
        provinceList = new ArrayList<String>();
        cityMap = new HashMap<String, ArrayList<String>>();
        areaMap = new HashMap<String, ArrayList<String>>();
        time = System.currentTimeMillis();
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        // Matches on localName; elements with any other name are ignored.
        currentName = localName;
        if (currentName.equals("province")) {
            // The name is always taken from the first attribute, whatever that attribute is
            // called.
            provinceName = attributes.getValue(0);
            provinceList.add(provinceName);
  
            // Each province starts with a fresh city list; a repeated province name replaces its
            // earlier list.
            cityMap.put(provinceName, new ArrayList<String>()); 
        } else if (currentName.equals("city")) {
            cityName = attributes.getValue(0);
            cityMap.get(provinceName).add(cityName);
 
            // Areas are keyed by city name alone, so the same city name under two provinces shares
            // one key, and the later one replaces the earlier area list.
            areaMap.put(cityName, new ArrayList<String>());
        } else if (currentName.equals("country")) {
            areaName = attributes.getValue(0);
            // A country element is the area level beneath the current city.
            areaMap.get(cityName).add(areaName);
        }
    }

    public ArrayList<String> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(ArrayList<String> provinceList) {
        this.provinceList = provinceList;
    }
 
    public HashMap<String, ArrayList<String>> getCityMap() {
        return cityMap;
    }
 
    public void setCityMap(HashMap<String, ArrayList<String>> cityMap) {
        this.cityMap = cityMap;
    }

    public HashMap<String, ArrayList<String>> getAreaMap() {
        return areaMap;
    }

    public void setAreaMap(HashMap<String, ArrayList<String>> areaMap) {
        this.areaMap = areaMap;
    }
}
