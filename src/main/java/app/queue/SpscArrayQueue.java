/*
 * Bounded single-producer, single-consumer queue over a ring of atomic slots, with its capacity
 * rounded up to a power of two. A null slot is free and a non-null slot is filled. The producer
 * writes the element and then advances producerIndex with lazySet. The consumer reads the slot,
 * advances consumerIndex and then clears the slot. offer must come from one thread only and poll
 * from one thread only, because producerLimit is a plain field owned by the producer.
 */
package app.queue;

import queues.SimpleQueue;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import io.reactivex.rxjava3.internal.util.Pow2;

public final class SpscArrayQueue<E> extends AtomicReferenceArray<E> implements SimpleQueue<E> {
  /**
   * Upper bound on lookAhead, read from a system property with a default of 4096.
   */
  private static final Integer LOOKAHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
  final int mask;
  final AtomicLong producerIndex, consumerIndex;
  long producerLimit;


  final int lookAhead;

  public SpscArrayQueue(final int length) {
    super(Pow2.roundToPowerOfTwo(length));
    mask = length() - 1;
    producerIndex = new AtomicLong();
    consumerIndex = new AtomicLong();
    // Uses the requested length, not the rounded capacity: length 100 gives capacity 128, mask 127
    // and lookAhead 25.
    lookAhead = Math.min(length/4, LOOKAHEAD_STEP);
  }

  
  int maskedIndex(long index) {
    return (int) index & mask;
  }

  
  E elementAt(int index) {
    return get(index);
  }

  @Override
  public void clear() {
    while(poll() != null || !isEmpty());
  }

  
  void setConsumerIndex(long newValue) {
    consumerIndex.lazySet(newValue);
  }

  
  void setElement(int index, E newValue) {
    lazySet(index, newValue);
  }

  
  void setProducerIndex(long newValue) {
    producerIndex.lazySet(newValue);
  }

  
  @Override
  public boolean isEmpty() {
    return producerIndex.get() == consumerIndex.get();
  }

  
  @Override
  public boolean offer(final E newValue) {
    if (null == newValue) {
      throw new NullPointerException("Null is not a valid element");
    }
    final int mask = this.mask;
    final long producerIndex = this.producerIndex.get();
    final int offset = maskIndex(producerIndex, mask);
    // At the limit, the producer probes the slot lookAhead ahead; the consumer frees slots in
    // order, so if that slot is empty, the slots before it are empty too. Example: index 0,
    // lookAhead 25, slot 25 null gives limit 25, and the next 25 offers skip the probe. If that
    // slot is filled, only the current slot is checked, and a filled current slot means the queue
    // is full.
    if(producerIndex >= producerLimit) {
      final long lookAheadElementIndex = producerIndex + lookAhead;
      if(null == elementAt(maskIndex(lookAheadElementIndex, mask))) {// LoadLoad
        producerLimit = lookAheadElementIndex;
      }
      else {
        if(null != elementAt(offset)) {// LoadLoad
          return false;
        }
      }      
    }
    setElement(offset, newValue);// StoreStore
    setProducerIndex(producerIndex + 1);
    return true;
  }

  
  @Override
  public E poll() {
    final long consumerIndex = this.consumerIndex.get();
    final int offset = maskedIndex(consumerIndex);    
    final E e = elementAt(offset);// LoadLoad
    if(null == e)
      return null;
    setConsumerIndex(consumerIndex + 1);
    setElement(offset, null);// StoreStore
    return e;
  }

  
  int maskIndex(long index, int mask) {
    return (int) index & mask;
  }

}
