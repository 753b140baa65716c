/*
 * Plain holder for one hotel listing: all fields are strings except star_rating.
 */
package com.nordeto.market.categories;

class ListHotel {
	int star_rating;
	String image, regional, price, total_price, name_hotel, rating, room_available, oldprice, promo, url_detail;
}
