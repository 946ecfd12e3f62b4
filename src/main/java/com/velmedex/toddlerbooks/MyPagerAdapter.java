/*
 * Supplies a ViewPager with one ImageView per page of the selected book, taking drawable ids from
 * the static pictures table. getCount and instantiateItem read RhymeConstants.SELECTED_BOOK each
 * time they run, so the book must be set before the pager gets this adapter and must stay
 * unchanged while it shows. Pages are built on demand, added to the container, and returned as
 * their own key, so destroyItem and isViewFromObject both work on that same view. BookAdapter
 * reads the same rows but leaves out the closing entry.
 */
package com.velmedex.toddlerbooks;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The pages of the book RhymeConstants.SELECTED_BOOK: one picture per entry of
 * BookDetailsActivity's labels row, index for index.
 */
public class MyPagerAdapter extends PagerAdapter {

	/**
	 * One row per book, in the order of BookDetailsActivity's labels; each row ends with 0, the
	 * blank closing page, which shows no picture.
	 */
	static final int[][] pictures = {
			// alphabet letters
			{ R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f,
				R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.l,
				R.drawable.m, R.drawable.n, R.drawable.o, R.drawable.p, R.drawable.q, R.drawable.r,
				R.drawable.s, R.drawable.t, R.drawable.u, R.drawable.v, R.drawable.w, R.drawable.x,
				R.drawable.y, R.drawable.z, 0 },
			// alphabet pictures
			{ R.drawable.apple, R.drawable.ball, R.drawable.cat, R.drawable.dog, R.drawable.egg,
				R.drawable.fish, R.drawable.grape, R.drawable.hat, R.drawable.icecream,
				R.drawable.jug, R.drawable.kite, R.drawable.lamp, R.drawable.monkey,
				R.drawable.nest, R.drawable.orange, R.drawable.parrot, R.drawable.queen,
				R.drawable.rat, R.drawable.shoes, R.drawable.telephone, R.drawable.umbrella,
				R.drawable.violin, R.drawable.watch, R.drawable.xylophone, R.drawable.yolk,
				R.drawable.zebra, 0 },
			// numbers
			{ R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five,
				R.drawable.six, R.drawable.seven, R.drawable.eight, R.drawable.nine,
				R.drawable.ten, 0 },
			// colors & shapes
			{ R.drawable.red_circle, R.drawable.green_rectangle, R.drawable.blue_triangle,
				R.drawable.yellow_square, R.drawable.black_diamond, R.drawable.orange_oval,
				R.drawable.brown_cross, R.drawable.pink_heart, R.drawable.silver_star,
				R.drawable.gold_rounded_rectangle, R.drawable.white_circle, R.drawable.grey_arrow,
				R.drawable.blue_pentagon, R.drawable.violet_hexagon, R.drawable.purple_heptagon,
				R.drawable.pink_octagon, R.drawable.maroon_parallelogram, 0 },
			// fruits
			{ R.drawable.apple1, R.drawable.apricot, R.drawable.avacado, R.drawable.banana,
				R.drawable.blackberry, R.drawable.blueberry, R.drawable.cherry,
				R.drawable.cantaloupe, R.drawable.cranberry, R.drawable.grape, R.drawable.guava,
				R.drawable.grapefruit, R.drawable.kiwi, R.drawable.lychee, R.drawable.mango,
				R.drawable.orange1, R.drawable.papaya, R.drawable.peach, R.drawable.pear,
				R.drawable.pineapple, R.drawable.plum, R.drawable.pomegranate,
				R.drawable.raspberry, R.drawable.strawberry, R.drawable.watermelon, 0 },
			// animals
			{ R.drawable.butterfly, R.drawable.camel, R.drawable.cat, R.drawable.cheetah,
				R.drawable.chimpanzee, R.drawable.crocodile, R.drawable.crow, R.drawable.deer,
				R.drawable.dog, R.drawable.dolphin, R.drawable.donkey, R.drawable.duck,
				R.drawable.elephant, R.drawable.fish, R.drawable.fox, R.drawable.frog,
				R.drawable.giraffe, R.drawable.goat, R.drawable.goldeneagle, R.drawable.goose,
				R.drawable.hen, R.drawable.hippopotamus, R.drawable.horse, R.drawable.snake,
				R.drawable.cow, R.drawable.kangaroo, R.drawable.lion, R.drawable.monkey,
				R.drawable.ox, R.drawable.panda, R.drawable.peacock, R.drawable.penguin,
				R.drawable.pig, R.drawable.polarbear, R.drawable.puppy, R.drawable.rabbit,
				R.drawable.rat, R.drawable.reindeer, R.drawable.sealion, R.drawable.sheep,
				R.drawable.squirreljp, R.drawable.starfish, R.drawable.swan, R.drawable.tiger,
				R.drawable.turtle, R.drawable.whale, R.drawable.zebra, 0 },
			// vegetables
			{ R.drawable.beans, R.drawable.beetroot, R.drawable.bittergourd,
				R.drawable.bottlegourd, R.drawable.brinjal, R.drawable.broccoli,
				R.drawable.cabbage, R.drawable.capsicum, R.drawable.carrot, R.drawable.cauliflower,
				R.drawable.cilantro, R.drawable.drumstick, R.drawable.garlic, R.drawable.ginger,
				R.drawable.greenchilli, R.drawable.lemon, R.drawable.lettuce, R.drawable.mushroom,
				R.drawable.okra, R.drawable.onion, R.drawable.peas, R.drawable.potato,
				R.drawable.pumpkin, R.drawable.radish1, R.drawable.redchilli,
				R.drawable.ridgegourd, R.drawable.sweetpotatoes, R.drawable.tomatoes,
				R.drawable.turnip, 0 },
			// vehicles
			{ R.drawable.bike, R.drawable.motorbike, R.drawable.car, R.drawable.taxi,
				R.drawable.bus, R.drawable.schoolbus, R.drawable.van, R.drawable.ambulance,
				R.drawable.truck, R.drawable.firetruck, R.drawable.tractor, R.drawable.jcb,
				R.drawable.train, R.drawable.ship, R.drawable.cruise, R.drawable.helicopter,
				R.drawable.aeroplane, 0 },
			// solar system
			{ R.drawable.sun, R.drawable.mercury, R.drawable.venus, R.drawable.earth,
				R.drawable.moon, R.drawable.mars, R.drawable.jupiter, R.drawable.saturn,
				R.drawable.uranus, R.drawable.neptune, 0 },
			// school kit
			{ R.drawable.eraser, R.drawable.geometrybox, R.drawable.gluestick, R.drawable.lunchbox,
				R.drawable.marker, R.drawable.notebook, R.drawable.pen, R.drawable.pencilbox,
				R.drawable.sharpener, R.drawable.pencil, R.drawable.schoolbag, R.drawable.scissors,
				R.drawable.sketchpen, R.drawable.stapler, R.drawable.tape, R.drawable.waterbottle,
				0 },
			// months
			{ R.drawable.january, R.drawable.february, R.drawable.march, R.drawable.april,
				R.drawable.may, R.drawable.june, R.drawable.july, R.drawable.august,
				R.drawable.september, R.drawable.october, R.drawable.november, R.drawable.december,
				0 },
			// days
			{ R.drawable.sunday, R.drawable.monday, R.drawable.tuesday, R.drawable.wednesday,
				R.drawable.thursday, R.drawable.friday, R.drawable.saturday, 0 },
			// body parts
			{ R.drawable.ear, R.drawable.eyes, R.drawable.feet, R.drawable.fingers,
				R.drawable.hands, R.drawable.head, R.drawable.leg, R.drawable.mouth,
				R.drawable.nose, R.drawable.teeth, R.drawable.tongue, 0 },
			// food
			{ R.drawable.bagel, R.drawable.bread, R.drawable.brownrice, R.drawable.burger,
				R.drawable.burrito, R.drawable.butter, R.drawable.cake, R.drawable.cereal,
				R.drawable.cheese, R.drawable.chicken, R.drawable.chickennuggets,
				R.drawable.choclate, R.drawable.cookingoil, R.drawable.cotton_candy,
				R.drawable.cream, R.drawable.donut, R.drawable.dosa, R.drawable.egg,
				R.drawable.fish, R.drawable.frenchfries, R.drawable.garlicbread, R.drawable.hotdog,
				R.drawable.icecream1, R.drawable.idly, R.drawable.juice, R.drawable.lollipop,
				R.drawable.milk, R.drawable.noodles, R.drawable.oats, R.drawable.oliveoil,
				R.drawable.paneer, R.drawable.pasta, R.drawable.pastry, R.drawable.pizza,
				R.drawable.popsicle, R.drawable.pretzel, R.drawable.quinoa, R.drawable.roti,
				R.drawable.samosa, R.drawable.sandwich, R.drawable.sausages, R.drawable.soda,
				R.drawable.sugar, R.drawable.taco, R.drawable.tofu, R.drawable.tortilla,
				R.drawable.water, R.drawable.whiterice, R.drawable.yoghurt, 0 }
	};
	/**
	 * Used only to build each page's ImageView.
	 */
	private Context mContext;

	public MyPagerAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The count includes the closing 0 entry. The numbers row (10 pictures plus 0) gives 11 pages,
	 * the alphabet rows 27, and the days row 8.
	 */
	@Override
	public int getCount() {
		return pictures[RhymeConstants.SELECTED_BOOK].length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is made for every page the pager asks for, and none is reused.
		ImageView page = new ImageView(mContext);
		// For the last position the id is 0, so that page is the blank closing page without a
		// picture.
		page.setImageResource(pictures[RhymeConstants.SELECTED_BOOK][position]);
		// The pager relies on this method to attach the view; a page that is returned but not
		// added would never be shown.
		container.addView(page);
		// The view itself is the key the pager stores for this position, which is why
		// isViewFromObject can compare by identity.
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object page) {
		// The cast holds because every key handed to the pager came from instantiateItem as an
		// ImageView.
		container.removeView((View) page);
	}

	@Override
	public boolean isViewFromObject(View view, Object page) {
		// Identity comparison, since each page and its key are the same object.
		return view == page;
	}
}
