/*
 * Carries the data an accept request needs. It is filled through NecessaryInfoBuilder and copied
 * field by field in the constructor. Params builders and AcceptOrderRequest read it, and
 * AcceptOrderManager logs its toString. Every field is public, so callers can still change values
 * after build.
 */
package app.order.accept;

import com.velvafen.mobile.delivery.pojo.TaskBundle;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;

import java.util.List;

public class NecessaryInfo {
   public Task task;
   /**
    * Has no builder setter, so it stays 0 unless the builder's public field is assigned directly.
    */
   public long taskId;
   public Order order;
   public int scanCode;
   public String refreshId;
   public String jdOrderNo;
   public TaskBundle taskBundle;
   /**
    * Stays null when not set, and toString then prints null.
    */
   public List<Order> orderList;
   public int transporterId;
   public int acceptUniqueOrderType;
   public int acceptInShopOrderType;
   public int areaOrderFrom;
   /**
    * AcceptOrderRequest.execute sends this as origin_from.
    */
   public int originFrom;

   /**
    * Copies references, so a list or Order passed to the builder is shared with this object, and
    * later changes to it show here too.
    */
   public NecessaryInfo(NecessaryInfo.NecessaryInfoBuilder builder) {
      this.transporterId = builder.transporterId;
      this.task = builder.task;
      this.taskId = builder.taskId;
      this.areaOrderFrom = builder.areaOrderFrom;
      this.order = builder.order;
      this.scanCode = builder.scanCode;
      this.refreshId = builder.refreshId;
      this.jdOrderNo = builder.jdOrderNo;
      this.taskBundle = builder.taskBundle;
      this.orderList = builder.orderList;
      this.acceptUniqueOrderType = builder.acceptUniqueOrderType;
      this.acceptInShopOrderType = builder.acceptInShopOrderType;
      this.originFrom = builder.originFrom;
   }

   @Override
   public String toString() {
      StringBuilder text = new StringBuilder();
      text.append("NecessaryInfo{transporterId=");
      text.append(this.transporterId);
      text.append(", task=");
      text.append(this.task);
      text.append(", taskId=");
      text.append(this.taskId);
      text.append(", areaOrderFrom=");
      text.append(this.areaOrderFrom);
      text.append(", order=");
      text.append(this.order);
      text.append(", scanCode=");
      text.append(this.scanCode);
      text.append(", refreshId='");
      text.append(this.refreshId);
      text.append('\'');
      text.append(", jdOrderNo='");
      text.append(this.jdOrderNo);
      text.append('\'');
      text.append(", taskBundle=");
      text.append(this.taskBundle);
      text.append(", orderList=");
      text.append(this.orderList);
      text.append(", acceptUniqueOrderType=");
      text.append(this.acceptUniqueOrderType);
      text.append(", acceptInShopOrderType=");
      text.append(this.acceptInShopOrderType);
      text.append('}');
      return text.toString();
   }

   /**
    * Mutable builder in which each setter returns the same builder for chaining. build may be
    * called more than once, each time making a new NecessaryInfo from the current values.
    */
   public static class NecessaryInfoBuilder {
      public int acceptInShopOrderType;
      public int acceptUniqueOrderType;
      public int originFrom;
      public String jdOrderNo;
      public Order order;
      public List<Order> orderList;
      public int areaOrderFrom;
      public String refreshId;
      public int scanCode;
      public Task task;
      public long taskId;
      public TaskBundle taskBundle;
      public int transporterId;

      /**
       * Leaves transporterId at 0.
       */
      public NecessaryInfoBuilder() {
      }

      /**
       * Apart from direct field access, this is the only way to set transporterId, which has no
       * setter method.
       */
      public NecessaryInfoBuilder(int transporterId) {
         this.transporterId = transporterId;
      }

      public NecessaryInfo.NecessaryInfoBuilder setAcceptInShopOrderType(int acceptInShopOrderType) {
         this.acceptInShopOrderType = acceptInShopOrderType;
         return this;
      }

      public NecessaryInfo.NecessaryInfoBuilder setAcceptUniqueOrderType(int acceptUniqueOrderType) {
         this.acceptUniqueOrderType = acceptUniqueOrderType;
         return this;
      }

      public NecessaryInfo.NecessaryInfoBuilder setAreaOrderFrom(int originFrom) {
         this.originFrom = originFrom;
         return this;
      }

      /**
       * Values are read at this point. Later builder changes do not alter the built object's
       * fields, though shared lists and objects stay shared.
       */
      public NecessaryInfo build() {
         return new NecessaryInfo(this);
      }

      public NecessaryInfo.NecessaryInfoBuilder setJdOrderNo(String jdOrderNo) {
         this.jdOrderNo = jdOrderNo;
         return this;
      }

      public NecessaryInfo.NecessaryInfoBuilder setOrder(Order order) {
         this.order = order;
         return this;
      }

      public NecessaryInfo.NecessaryInfoBuilder setOrderList(List<Order> orderList) {
         this.orderList = orderList;
         return this;
      }

      public NecessaryInfo.NecessaryInfoBuilder setRefreshId(String refreshId) {
         this.refreshId = refreshId;
         return this;
      }

      public NecessaryInfo.NecessaryInfoBuilder setScanCode(int scanCode) {
         this.scanCode = scanCode;
         return this;
      }

      public NecessaryInfo.NecessaryInfoBuilder setTask(Task task) {
         this.task = task;
         return this;
      }

      public NecessaryInfo.NecessaryInfoBuilder setTaskBundle(TaskBundle taskBundle) {
         this.taskBundle = taskBundle;
         return this;
      }
   }
}
