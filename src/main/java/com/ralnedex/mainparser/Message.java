/*
 * Holds one parsed feed item. String fields start as "" and category as 0, so a tag absent from
 * the feed reads as empty rather than null. The parsers also put other tags into these fields,
 * such as clickurl into headline.
 */
package com.ralnedex.mainparser;

public class Message {

   private String headline = "";
   private String story_id = "";
   private String thumbnail = "";
   private String fullimage = "";
   private String story_type = "";
   private int category=0;
   
   public String getheadline(){
      return headline;
   }

   public String getstory_id() { 
      return story_id;
   }
   
   public String getfullimage() { 
      return fullimage;
   }
   
   public String getstory_type() { 
      return story_type;
   }
   
   public int getcategory() { 
      return category;
   }
   
   public String getthumbnail() { 
      return thumbnail;
   }

   public void setthumbnail(String thumbnail) { 
      this.thumbnail=thumbnail;
   }
   
   public void setcategory(int category) { 
      this.category=category;
   }
   
   public void setfullimage(String fullimage) { 
      this.fullimage=fullimage;
   }
   
   public void setheadline(String headline){
      this.headline = headline;
   }

   public void setstory_id(String title) {
      // Only story_id is trimmed; a null argument would throw here.
      this.story_id = title.trim();
   }

   public void setstory_type(String story_type) { 
      this.story_type=story_type;
   }

}
