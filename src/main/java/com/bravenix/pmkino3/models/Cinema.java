package com.bravenix.pmkino3.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bravenix.pmkino3.utils.Json;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A cinema and its server as the selector or the cinema's server describes it. locale is a
 * language tag like "de-DE"; apiUrl is the base address of the cinema's API. Two cinemas are
 * equal when their ids are.
 */
@JsonObject
public class Cinema {

  public enum Type {
    MARS;

    public static final class Converter extends JsonEnumConverter<Type> {
      public Converter() {
        super(Type.class);
      }
    }
  }

  /**
   * Features the cinema has switched on.
   */
  @JsonObject
  public static class Modules {
    @JsonField
    public boolean concessionsSeatScan;

    @JsonField
    public boolean voucherShop;

    @JsonField
    public boolean customerCard;
  }

  @JsonField
  String id;

  @JsonField
  String name;

  @JsonField(typeConverter = Type.Converter.class)
  Type type;

  @JsonField(typeConverter = CinemaEnvironment.Converter.class)
  CinemaEnvironment environment;

  @JsonField
  String apiUrl;

  @JsonField
  String locale;

  @JsonField
  HealthRequirement healthRequirement;

  /**
   * All modules stay off when the JSON has no modules field.
   */
  @JsonField
  Modules modules = new Modules();

  @JsonField
  String imprintUrl;

  @JsonField
  String termsConditionsUrl;

  @JsonField
  String privacyUrl;

  @JsonField
  String referenceSeatTypeId;

  @JsonField
  String wheelchairSeatTypeId;

  @JsonField
  List<String> fskFilteredIds;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Type getType() {
    return type;
  }

  public CinemaEnvironment getEnvironment() {
    return environment;
  }

  public String getApiUrl() {
    return apiUrl;
  }

  /**
   * The cinema's locale for prices and dates; German when the cinema names none.
   */
  public Locale getLocale() {
    // Only a null tag falls back to German; any other string goes through forLanguageTag, "de-DE"
    // giving de_DE.
    return locale != null ? Locale.forLanguageTag(locale) : Locale.GERMANY;
  }

  public HealthRequirement getHealthRequirement() {
    return healthRequirement;
  }

  public Modules getModules() {
    return modules;
  }

  public String getImprintUrl() {
    return imprintUrl;
  }

  public String getTermsConditionsUrl() {
    return termsConditionsUrl;
  }

  public String getPrivacyUrl() {
    return privacyUrl;
  }

  public String getReferenceSeatTypeId() {
    return referenceSeatTypeId;
  }

  public String getWheelchairSeatTypeId() {
    return wheelchairSeatTypeId;
  }

  /**
   * Price groups hidden when FSK filters apply (e.g. child prices for adult movies).
   */
  public Collection<String> getFskFilteredIds() {
    // Null when the JSON lacks the list.
    return fskFilteredIds != null ? fskFilteredIds : Collections.emptyList();
  }

  public String toJson() {
    return Json.to(this);
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (!(o instanceof Cinema)) return false;
    final Cinema other = (Cinema) o;
    // Only the id decides, so two loads of one cinema with different names or URLs are equal.
    return id != null ? id.equals(other.id) : other.id == null;
  }

  @Override
  public int hashCode() {
    // Matches equals: the id alone, 0 for a null id.
    return id != null ? id.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "Cinema{id=" + id + ", name=" + name + '}';
  }
}
