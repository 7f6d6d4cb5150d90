/*
 * Holds one plan's length in months, its prices and three flags, as a mutable object with public
 * fields plus matching getters and setters. Five constructors each set a different subset of
 * fields. Anything a constructor does not take keeps its field default, so the flags start false
 * and priceWithoutDiscount starts at 0. No constructor derives one price from another; each is
 * stored exactly as passed. equals and hashCode use the same six fields and leave selected out, so
 * selecting a plan never changes whether it equals another.
 */
package com.dorrolin.app.models;

import java.util.Objects;

public class Plan {
    /**
     * The 0 default stays for plans built without this argument: new Plan(12, 2.5, 30) ends with
     * priceWithoutDiscount 0 and discounted false.
     */
    public double priceWithoutDiscount = 0;
    public boolean discounted = false;
    public boolean mostPopular = false;
    /**
     * Left out of equals and hashCode, so it can be flipped while the plan sits in a HashSet or is
     * a HashMap key without the plan getting lost.
     */
    public boolean selected = false;
    public int month;
    public double pricePerMonth;
    public double Price;


    // Plan Constructor
    public Plan(int month, double pricePerMonth, double Price, double priceWithoutDiscount, boolean discounted, boolean mostPopular, boolean selected) {
        super();
        this.month = month;
        this.pricePerMonth = pricePerMonth;
        this.Price = Price;
        this.priceWithoutDiscount = priceWithoutDiscount;
        this.discounted = discounted;
        this.mostPopular = mostPopular;
        this.selected = selected;
    }



    // Plan Constructor
    public Plan(int month, double pricePerMonth, double Price, boolean mostPopular,boolean selected) {
        super();
        // Leaves priceWithoutDiscount at 0 and discounted false.
        this.month = month;
        this.pricePerMonth = pricePerMonth;
        this.Price = Price;
        this.mostPopular = mostPopular;
        this.selected = selected;
    }
    // Plan Constructor
    public Plan(int month, double pricePerMonth, double Price, boolean mostPopular) {
        super();
        this.month = month;
        this.pricePerMonth = pricePerMonth;
        this.Price = Price;
        this.mostPopular = mostPopular;
    }

    // Plan Constructor
    public Plan(int month, double pricePerMonth, double Price) {
        super();
        // Sets only the term and both prices; all three flags stay false.
        this.month = month;
        this.pricePerMonth = pricePerMonth;
        this.Price = Price;
    }

    // Plan Constructor
    public Plan(int month, double pricePerMonth, double Price, double priceWithoutDiscount, boolean discounted) {
        super();
        // mostPopular and selected keep their false defaults.
        this.month = month;
        this.pricePerMonth = pricePerMonth;
        this.Price = Price;
        this.priceWithoutDiscount = priceWithoutDiscount;
        this.discounted = discounted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Plan plan = (Plan) o;
        // Double.compare, unlike ==, counts NaN as equal to NaN and 0.0 as different from -0.0,
        // which agrees with how Objects.hash hashes boxed doubles.
        return month == plan.month && Double.compare(plan.pricePerMonth, pricePerMonth) == 0 && Double.compare(plan.Price, Price) == 0 && Double.compare(plan.priceWithoutDiscount, priceWithoutDiscount) == 0 && discounted == plan.discounted && mostPopular == plan.mostPopular;
    }

    public int getMonth() {
        return month;
    }

    public double getPrice() {
        return Price;
    }

    public double getPricePerMonth() {
        return pricePerMonth;
    }

    public double getPriceWithoutDiscount() {
        return priceWithoutDiscount;
    }

    @Override
    public int hashCode() {
        // Must hash exactly the fields equals compares, or equal plans could land in different
        // HashMap buckets.
        return Objects.hash(month, pricePerMonth, Price, priceWithoutDiscount, discounted, mostPopular);
    }

    public boolean isDiscounted() {
        return discounted;
    }

    public boolean isMostPopular() {
        return mostPopular;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDiscounted(boolean discounted) {
        this.discounted = discounted;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setMostPopular(boolean mostPopular) {
        this.mostPopular = mostPopular;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setPricePerMonth(double pricePerMonth) {
        this.pricePerMonth = pricePerMonth;
    }

    public void setPriceWithoutDiscount(double priceWithoutDiscount) {
        this.priceWithoutDiscount = priceWithoutDiscount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
